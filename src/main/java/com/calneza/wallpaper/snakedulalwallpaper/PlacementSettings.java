package com.calneza.wallpaper.snakedulalwallpaper;

/**
 * One placement's ad settings, parsed from a vasuNN string of eight comma-separated fields:
 * network,adUnitId,dailyShownCap,dailyClickCap,k,k1,startAfter,delay. For example
 * "unity,1234567#video,3,2,2,3,50,1500". Any other string, the empty one included, gives no ads:
 * both daily caps stay 0.
 */
public class PlacementSettings {
    // Network name, as the settings "osha", "whales" and "vikramaditya" give it.
    public String network = "";
    // Ad unit id; Unity's is gameId#placement.
    public String adUnitId = "";
    // Daily caps of shown ads and of clicks.
    public long dailyShownCap;
    public long dailyClickCap;
    // shouldShow's k, k1 and startAfter.
    public long k;
    public long k1;
    public long startAfter;
    // Milliseconds of the waiting screen before the ad; 0 shows it at once.
    public long delay;

    public PlacementSettings(String settings) {
        // split drops trailing empty strings, so an entry ending in commas has fewer than eight
        // fields and is rejected. A null entry throws.
        String[] fields = settings.split(",");
        // A wrong count leaves every field at its default, so both caps stay 0 and the placement
        // never loads.
        if (fields.length != 8) {
            return;
        }
        network = fields[0].trim();
        adUnitId = fields[1].trim();
        // Only the field count is checked, so a non-numeric value throws NumberFormatException out
        // of the constructor.
        dailyShownCap = Long.parseLong(fields[2].trim());
        dailyClickCap = Long.parseLong(fields[3].trim());
        k = Long.parseLong(fields[4].trim());
        k1 = Long.parseLong(fields[5].trim());
        startAfter = Long.parseLong(fields[6].trim());
        delay = Long.parseLong(fields[7].trim());
    }
}
