package com.calneza.wallpaper.snakedulalwallpaper;

/**
 * The remote node: the settings and the stamp they were written under.
 */
public class argentine {
    public Long jared;
    public bild ubuntu;
}
