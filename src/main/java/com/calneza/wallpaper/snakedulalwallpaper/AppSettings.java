package com.calneza.wallpaper.snakedulalwallpaper;

/**
 * The app's settings, kept as JSON in the preferences ("analytical") and in the remote node.
 * Each vasuNN string holds one ad placement's settings, as PlacementSettings parses them.
 */
public class AppSettings {
    /**
     * Set to 0, applying these settings turns ads off, even with a valid placement entry.
     */
    public Long hypertext;
    public Long flee;
    public Long boutique;
    public Long locale;
    public Long fender;
    public String cdna;
    public String hubbard;
    public String openbsd;
    public String ekaling;
    /**
     * An empty or malformed entry gives that placement no ads.
     */
    public String vasu11;
    public String vasu12;
    public String vasu21;
    public String vasu22;
    public String vasu31;
    public String vasu32;
    public String vasu41;
    public String vasu42;
}
