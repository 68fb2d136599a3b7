package com.calneza.wallpaper.snakedulalwallpaper;

/**
 * One placement's ad settings, parsed from a vasuNN string of eight comma-separated fields:
 * ticker,carp,reducing,credit,cross,obese,reserve,pensacola. For example
 * "unity,1234567#video,3,2,2,3,50,1500". Any other string, the empty one included, gives no ads:
 * both daily caps stay 0.
 */
public class PlacementSettings {
    // Network name, as the settings "osha", "whales" and "vikramaditya" give it.
    public String ticker = "";
    // Ad unit id; Unity's is gameId#placement.
    public String carp = "";
    // Daily caps of shown ads and of clicks.
    public long reducing;
    public long credit;
    // shouldShow's k, k1 and startAfter.
    public long cross;
    public long obese;
    public long reserve;
    // Milliseconds of the waiting screen before the ad; 0 shows it at once.
    public long pensacola;

    public PlacementSettings(String scene) {
        String[] fields = scene.split(",");
        if (fields.length != 8) {
            return;
        }
        ticker = fields[0].trim();
        carp = fields[1].trim();
        reducing = Long.parseLong(fields[2].trim());
        credit = Long.parseLong(fields[3].trim());
        cross = Long.parseLong(fields[4].trim());
        obese = Long.parseLong(fields[5].trim());
        reserve = Long.parseLong(fields[6].trim());
        pensacola = Long.parseLong(fields[7].trim());
    }
}
