package com.calneza.wallpaper.snakedulalwallpaper;

/**
 * The remote node: the settings and the stamp they were written under.
 */
public class RemoteSettings {
    /**
     * The stamp the settings were published under. If it equals the stored stamp, the node is not
     * fetched.
     */
    public Long jared;
    public AppSettings ubuntu;
}
