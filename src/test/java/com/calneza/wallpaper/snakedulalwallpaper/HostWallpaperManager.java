package com.calneza.wallpaper.snakedulalwallpaper;

import android.app.WallpaperManager;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The host's wallpaper service on SDK 35 (Robolectric's own shadow names an SDK 36 class):
 * keeps the bytes of the last wallpaper set.
 */
@Implements(WallpaperManager.class)
public class HostWallpaperManager {

    /**
     * Static, so tests read it after the activity acts. It holds only the last wallpaper set.
     */
    static byte[] wallpaper;

    @Implementation
    protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream. The stream is not closed here.
        for (int n; (n = data.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        wallpaper = bytes.toByteArray();
        return 1;
    }
}
