/*
 * Robolectric tests for the moss activity and its static ensureDirectories helper. start builds
 * the activity and runs its pending work to completion, and the gallery test compares the big
 * image against bitmaps decoded directly from resources. The other test checks directory creation
 * on the host file system.
 */
package com.calneza.wallpaper.snakedulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** The full image at a position of array shrikanta, decoded from its resource. */
    static Bitmap fullImage(moss activity, int position) {
        String name = activity.getResources().getStringArray(R.array.shrikanta)[position];
        // The resource type comes from the same preference the activity reads, so the looked-up id
        // should match the image the activity loaded.
        String type = activity.getSharedPreferences("alliances", Context.MODE_PRIVATE).getString("soils", "");
        int id = activity.getResources().getIdentifier(name, type, activity.getPackageName());
        return BitmapFactory.decodeResource(activity.getResources(), id);
    }

    static moss start() {
        // Runs AsyncTask work inline on the calling thread, so loading ends before setup returns.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        moss activity = Robolectric.buildActivity(moss.class).setup().get();
        // Runs callbacks posted to the main looper during setup, so the views hold their final
        // images.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Bitmap shown(moss activity) {
        ImageView big = activity.findViewById(R.id.delegation);
        // Throws ClassCastException if the view holds anything other than a BitmapDrawable.
        return ((BitmapDrawable) big.getDrawable()).getBitmap();
    }

    @Test
    public void startShowsThumbnailsAndSelectedImage() {
        moss activity = start();

        Gallery gallery = activity.findViewById(R.id.fuckers);
        assertEquals(activity.getResources().getStringArray(R.array.solely).length, gallery.getAdapter().getCount());
        assertNotEquals(null, ((ImageView) gallery.getSelectedView()).getDrawable());
        // sameAs compares pixels, so the decoded bitmap must equal the shown one exactly.
        assertTrue(shown(activity).sameAs(fullImage(activity, gallery.getSelectedItemPosition())));
        assertFalse(shown(activity).sameAs(fullImage(activity, 1)));
    }

    @Test
    public void ensureDirectoriesMakesEveryMissingFolder() {
        // nanoTime keeps each run's root new, so the first call really creates all three levels.
        File root = new File(System.getProperty("java.io.tmpdir"), "dirs" + System.nanoTime());
        File deep = new File(root, "a/b/c");
        assertTrue(moss.ensureDirectories(deep.getPath()));
        assertTrue(deep.isDirectory());
        // An existing directory must still count as success.
        assertTrue(moss.ensureDirectories(deep.getPath()));
        // Expects false for a path beneath pom.xml in the working directory.
        assertFalse(moss.ensureDirectories(new File(new File(System.getProperty("user.dir"), "pom.xml"), "x").getPath()));
    }
}
