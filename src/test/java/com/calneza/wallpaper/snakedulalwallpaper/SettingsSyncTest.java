/*
 * Robolectric checks of how moss syncs its settings with the Firebase node. The first start stores
 * defaults in "analytical" and uploads them with its stamp, and later starts compare the node's
 * stamp with the one stored in "arlington". An equal stamp applies the cache and fetches nothing,
 * while a higher or lower one is fetched, stored and applied. Stamp 999 applies a current cache
 * but is fetched over a stale one. The static helpers and prefs are shared with AdsTest.
 */
package com.calneza.wallpaper.snakedulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {

    static final Gson GSON = new Gson();

    static SharedPreferences prefs;

    @Before
    public void emptyDatabase() {
        reset();
    }

    /** An empty database, no ad placement loaded yet, and the preferences of this test's app. */
    static void reset() {
        // Setting the root to null empties the whole database, so remote() reads null until a
        // start uploads.
        FirebaseDatabase.getInstance().getReference("").setValue(null);
        // Lets a case tell whether a start loaded any placement.
        AdManager.lastPlacement = null;
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("alliances", Context.MODE_PRIVATE);
    }

    /** The settings node, as moss names it. */
    static DatabaseReference node() {
        return FirebaseDatabase.getInstance().getReference(prefs.getString("lives", "") + prefs.getString("banjo", ""));
    }

    static RemoteSettings remote() {
        // A one-slot array, because the anonymous listener can only capture an effectively final
        // variable. Idling delivers the callback, and the slot stays null when the node is empty.
        final RemoteSettings[] read = new RemoteSettings[1];
        node().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot dataSnapshot) { read[0] = dataSnapshot.getValue(RemoteSettings.class); }
            @Override public void onCancelled(DatabaseError databaseError) { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return read[0];
    }

    static long joining() {
        // Stored as a string; Long.parseLong throws when it is absent, so call this only after a
        // first start.
        return Long.parseLong(prefs.getString("joining", ""));
    }

    /** The defaults that the first start stored, to be changed as the console would. */
    static AppSettings cached() {
        // A fresh object per call, so edits leave the stored JSON alone.
        return GSON.fromJson(prefs.getString("analytical", ""), AppSettings.class);
    }

    /** Writes a stamp and settings to the node, as the console would. */
    static void publish(long stamp, AppSettings settings) {
        RemoteSettings wrapper = new RemoteSettings();
        wrapper.jared = stamp;
        wrapper.ubuntu = settings;
        node().setValue(wrapper);
    }

    /** Settings that schedule a load-later ad for the orchestra placement. */
    AppSettings withOrchestraAd() {
        AppSettings settings = cached();
        // Eight fields: caps of five, k 1, k1 1, startAfter 100 and delay 0.
        settings.vasu22 = prefs.getString("osha", "") + ",unit,5,5,1,1,100,0";
        return settings;
    }

    @Test
    public void firstStartStoresAndUploadsTheDefaults() {
        StartTest.start();
        assertEquals(joining(), prefs.getLong("arlington", 0));
        RemoteSettings uploaded = remote();
        assertEquals(joining(), (long) uploaded.jared);
        // The uploaded settings serialize to exactly the stored JSON.
        assertEquals(prefs.getString("analytical", ""), GSON.toJson(uploaded.ubuntu));
        assertEquals(prefs.getString("membrane", ""), uploaded.ubuntu.ekaling);
    }

    @Test
    public void equalStampAppliesTheCacheAndFetchesNothing() {
        StartTest.start();
        String defaults = prefs.getString("analytical", "");
        publish(joining(), withOrchestraAd());
        StartTest.start();
        assertEquals(defaults, prefs.getString("analytical", ""));
        // The node's orchestra entry was not fetched, so no placement loaded.
        assertNull(AdManager.lastPlacement);
    }

    @Test
    public void changedNodeIsFetchedStoredAndApplied() {
        StartTest.start();
        AppSettings changed = withOrchestraAd();
        publish(joining() + 1, changed);
        StartTest.start();
        assertEquals(GSON.toJson(changed), prefs.getString("analytical", ""));
        assertEquals(joining() + 1, prefs.getLong("arlington", 0));
        assertEquals(prefs.getString("orchestra", ""), AdManager.lastPlacement);
    }

    @Test
    public void stamp999AppliesACurrentCacheAndFetchesOverAStaleOne() {
        StartTest.start();
        String defaults = prefs.getString("analytical", "");
        publish(999, withOrchestraAd());
        StartTest.start();
        // With a current cache, 999 applies it and the node's entry is ignored.
        assertEquals(defaults, prefs.getString("analytical", ""));

        publish(joining() - 1, cached());
        StartTest.start();
        // The lower stamp is fetched too, leaving a cache one below the first-start stamp.
        assertEquals(joining() - 1, prefs.getLong("arlington", 0));
        publish(999, withOrchestraAd());
        StartTest.start();
        // Over that stale cache, 999 is fetched and applied.
        assertEquals(999, prefs.getLong("arlington", 0));
        assertEquals(prefs.getString("orchestra", ""), AdManager.lastPlacement);
    }

    void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the start see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Settings whose hypertext is below any random threshold: applying them turns ads off. */
    AppSettings adsOff() {
        AppSettings settings = cached();
        settings.hypertext = 0L;
        return settings;
    }

    @Test
    public void offlineStartLeavesTheDatabaseAlone() {
        goOffline();
        StartTest.start();
        assertEquals(joining(), prefs.getLong("arlington", 0));
        // The offline first start stores its stamp but uploads nothing.
        assertNull(remote());
    }

    @Test
    public void offlineCacheIsAppliedWhenCurrent() {
        StartTest.start();
        publish(joining() + 1, adsOff());
        StartTest.start();
        goOffline();
        StartTest.start();
        assertFalse(prefs.getBoolean("agharna", true));
    }

    @Test
    public void offlineStaleCacheIsNotApplied() {
        StartTest.start();
        publish(joining() - 1, adsOff());
        StartTest.start();
        assertFalse(prefs.getBoolean("agharna", true));
        goOffline();
        StartTest.start();
        // The stale ads-off cache is not applied, so agharna reads true again.
        assertTrue(prefs.getBoolean("agharna", false));
    }

    @Test
    public void handleSettingsRules() {
        StartTest.start();
        assertTrue(prefs.getBoolean("agharna", false));

        AppSettings debug = withOrchestraAd();
        // An ekaling equal to the stored overland value sets mounting and keeps the orchestra ad
        // from loading.
        debug.ekaling = prefs.getString("overland", "");
        publish(joining() + 1, debug);
        StartTest.start();
        assertTrue(prefs.getBoolean("mounting", false));
        assertNull(AdManager.lastPlacement);

        publish(joining() + 2, adsOff());
        StartTest.start();
        // hypertext 0 turns agharna off.
        assertFalse(prefs.getBoolean("agharna", true));
    }
}
