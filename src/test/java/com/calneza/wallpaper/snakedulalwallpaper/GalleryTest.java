/*
 * Robolectric checks, with native graphics, of moss's gallery actions: browsing, setting the
 * wallpaper, saving into Downloads and sharing. Each case clears FileProvider's root cache,
 * registers LegacyMediaProvider under the "media" authority to record inserts, starts moss and
 * selects position 1. File names, column names and messages are rebuilt from strings the start
 * stored in the preferences, so expected values come from there rather than literals. Permission
 * cases either grant up front or go through denyThenGrant, which replays the grant by calling
 * onRequestPermissionsResult.
 */
package com.calneza.wallpaper.snakedulalwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /** The media provider of a device that runs an app targeting legacy storage: it takes _data. */
    public static class LegacyMediaProvider extends ContentProvider {
        /**
         * Static, so start clears it. Values are kept in insert order, so the last entry is the
         * latest save.
         */
        static final List<ContentValues> inserted = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            inserted.add(values);
            // Appends the new count, so the second insert returns .../2 and each record gets a
            // distinct uri.
            return Uri.withAppendedPath(uri, String.valueOf(inserted.size()));
        }
        /**
         * Queries, types, deletes and updates are stubs; only inserts are inspected.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    moss activity;
    SharedPreferences prefs;
    Gallery gallery;

    @Before
    public void start() throws ReflectiveOperationException {
        // FileProvider keeps each authority's roots for the process; every test has its own cache dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        LegacyMediaProvider.inserted.clear();
        Robolectric.setupContentProvider(LegacyMediaProvider.class, "media");
        activity = StartTest.start();
        prefs = activity.getSharedPreferences("alliances", Context.MODE_PRIVATE);
        gallery = activity.findViewById(R.id.fuckers);
        // Position 1, so each case starts on the second image.
        select(1);
    }

    void select(int position) {
        gallery.setSelection(position);
        // Idling lets the selection's image load finish before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void grant() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Denied: the click asks for the permission; the grant then carries out the action. */
    void denyThenGrant(int button) {
        click(button);
        // The click must have asked for the write permission and started the system request
        // screen, since it was not granted.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        grant();
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every requested permission
        // is reported granted.
        int[] results = new int[request.requestedPermissions.length];
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    byte[] selectedImageBytes() throws IOException {
        // The resource type comes from the preferences, and the entry name from the selected
        // position.
        int id = activity.getResources().getIdentifier(selectedName(), prefs.getString("soils", ""), activity.getPackageName());
        return read(activity.getResources().openRawResource(id));
    }

    String selectedName() {
        return activity.getResources().getStringArray(R.array.shrikanta)[gallery.getSelectedItemPosition()];
    }

    /** The next started screen is overhead, and it shows the message stored for it. */
    String overheadMessage() {
        // overhead reads its text from the preferences, so building it from the started intent
        // shows what moss stored.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(overhead.class.getName(), next.getComponent().getClassName());
        overhead screen = Robolectric.buildActivity(overhead.class, next).setup().get();
        return ((TextView) screen.findViewById(R.id.eighteen)).getText().toString();
    }

    @Test
    public void browsingLoadsTheSelectedFullImage() {
        // sameAs compares the pixels of the shown bitmap with the full image at that position.
        assertTrue(StartTest.shown(activity).sameAs(StartTest.fullImage(activity, 1)));
        select(2);
        assertTrue(StartTest.shown(activity).sameAs(StartTest.fullImage(activity, 2)));
    }

    @Test
    public void setWallpaperSendsTheFullImageAndConfirms() throws IOException {
        click(R.id.marking);
        // The bytes handed to setStream must equal the raw resource, so the image is sent
        // unchanged.
        assertArrayEquals(selectedImageBytes(), HostWallpaperManager.wallpaper);
        assertEquals(prefs.getString("dental", null), overheadMessage());
    }

    File savedFile() {
        // The same concatenation of the Downloads path, stored strings and selected name is used
        // by the expected message.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + prefs.getString("otis", "") + prefs.getString("timeshares", "") + prefs.getString("taxpayers", "")
                + selectedName() + prefs.getString("crush", "") + prefs.getString("shortcut", ""));
    }

    void assertSaved() throws IOException {
        File saved = savedFile();
        assertArrayEquals(selectedImageBytes(), read(new FileInputStream(saved)));
        // Its column, named by two stored strings, must hold the saved file's absolute path.
        ContentValues record = LegacyMediaProvider.inserted.get(LegacyMediaProvider.inserted.size() - 1);
        assertEquals(saved.getAbsolutePath(), record.getAsString(prefs.getString("taxpayers", "") + prefs.getString("gesture", "")));
        assertEquals(prefs.getString("ishana", "") + prefs.getString("timeshares", "") + prefs.getString("taxpayers", "")
                + selectedName() + prefs.getString("crush", "") + prefs.getString("shortcut", ""), overheadMessage());
    }

    @Test
    public void saveCopiesTheImageIntoDownloadsOnceEvenWhenSavedAgain() throws IOException {
        grant();
        click(R.id.bison);
        assertSaved();
        // Saving again writes the same path, and the content still matches.
        click(R.id.bison);
        assertSaved();
        // Each save inserts its own record, so two saves give two.
        assertEquals(2, LegacyMediaProvider.inserted.size());
    }

    @Test
    public void saveWithoutPermissionAsksAndSavesOnGrant() throws IOException {
        denyThenGrant(R.id.bison);
        assertSaved();
    }

    void assertShared() throws IOException {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(activity.getContentResolver().getType(stream).startsWith("image/"));
        byte[] png = read(activity.getContentResolver().openInputStream(stream));
        // Compared by decoded pixels rather than bytes, unlike the wallpaper and save checks.
        assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length)
                .sameAs(StartTest.fullImage(activity, gallery.getSelectedItemPosition())));
    }

    @Test
    public void shareSendsTheImageAsContentUri() throws IOException {
        grant();
        click(R.id.almond);
        assertShared();
    }

    @Test
    public void shareWithoutPermissionAsksAndSharesOnGrant() throws IOException {
        denyThenGrant(R.id.almond);
        assertShared();
        // Sharing after the grant writes nothing at the Downloads path.
        assertFalse(savedFile().exists());
    }
}
