/*
 * Robolectric checks of the ad placements that moss builds from the settings. Each case starts
 * from an emptied database and a first start, and keeps the first-start stamp and the two
 * placement keys cola and orchestra. It then publishes edited settings under a higher stamp and
 * builds moss again, so that start fetches them. Assertions read AdManager's per-placement
 * counters busyCount and sunnyCount, its static ad fields (some by reflection) and the result of
 * the alleged waiting screen. As the cases show, a vasu21 entry is counted under cola and a vasu22
 * entry under orchestra.
 */
package com.calneza.wallpaper.snakedulalwallpaper;

import static com.calneza.wallpaper.snakedulalwallpaper.SettingsSyncTest.cached;
import static com.calneza.wallpaper.snakedulalwallpaper.SettingsSyncTest.joining;
import static com.calneza.wallpaper.snakedulalwallpaper.SettingsSyncTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Static, so it keeps counting across every case in the run, and unityUnit's suffix never
     * repeats.
     */
    static int runs;

    /**
     * Starts at the first-start stamp. startWith raises it before each publish, so each published
     * node is newer than the one the last start stored, and that start fetches it.
     */
    long stamp;
    String cola;
    String orchestra;

    /**
     * reset must come first, so prefs points at this case's application and the database is empty
     * before the first start uploads. The stamp and keys are read afterwards because that start is
     * what stores them.
     */
    @Before
    public void firstStart() {
        SettingsSyncTest.reset();
        StartTest.start();
        stamp = joining();
        cola = prefs.getString("cola", "");
        orchestra = prefs.getString("orchestra", "");
    }

    /** A private field of an object, or a static one of a class. */
    static Object field(Class<?> owner, Object object, String name) throws ReflectiveOperationException {
        // getDeclaredField only sees fields declared on owner itself, not inherited ones, which is
        // why listener lookups pass the ad object's runtime class; a null object reads a static
        // field.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    /** A placement entry for a network setting ("osha", "whales", "vikramaditya"), shown on every call. */
    static String entry(String network, String unit, long dailyShownCap, long dailyClickCap, long delay) {
        // Builds the eight fields PlacementSettings expects: the stored network value, unit, both
        // caps, k 0, k1 1, startAfter one above the first-start stamp, and delay. For example,
        // entry("osha", "unit", 1500) gives the stored osha value, ",unit,5,5,0,1,", that stamp
        // plus one, and ",1500".
        return prefs.getString(network, "") + "," + unit + "," + dailyShownCap + "," + dailyClickCap + ",0,1," + (joining() + 1) + "," + delay;
    }

    static String entry(String network, String unit, long delay) {
        return entry(network, unit, 5, 5, delay);
    }

    /** A Unity unit id with a placement of its own, so no earlier test left it ready. */
    static String unityUnit() {
        // Pre-increment, so the first call ends in video1; the part after # is the Unity
        // placement.
        return "1234567#video" + (++runs);
    }

    /** Publishes settings with these two entries under a new stamp, then starts moss. */
    ActivityController<moss> startWith(String vasu21, String vasu22) {
        // cached parses the stored defaults afresh, so only the two entries differ from what the
        // first start stored.
        AppSettings settings = cached();
        settings.vasu21 = vasu21;
        settings.vasu22 = vasu22;
        SettingsSyncTest.publish(++stamp, settings);
        return startAgain();
    }

    ActivityController<moss> startAgain() {
        // Runs AsyncTasks on the calling thread, so work the activity hands them finishes within
        // setup and idle.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        ActivityController<moss> controller = Robolectric.buildActivity(moss.class).setup();
        // Drains the main looper so posted callbacks, such as database listeners, have run before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Gallery views until the first interstitial is due (more than boutique + 5). */
    static void viewUntilDue(moss activity, Runnable beforeLast) {
        Gallery gallery = activity.findViewById(R.id.fuckers);
        BaseAdapter adapter = (BaseAdapter) gallery.getAdapter();
        // Counts the getView calls that take viewCounter from its current value to boutique + 6.
        // With boutique 10 and viewCounter 3 this is 13: twelve calls in the loop, then
        // beforeLast, then the thirteenth.
        long views = cached().boutique + 6 - activity.viewCounter;
        for (long i = 1; i < views; i++) {
            adapter.getView(0, null, gallery);
        }
        // Runs just before the call that makes the ad due, so callers can check that nothing was
        // shown yet.
        beforeLast.run();
        adapter.getView(0, null, gallery);
    }

    @Test
    public void loadAndShowWaitsOnAllegedThenShows() throws ReflectiveOperationException {
        moss activity = startWith(entry("osha", "unit", 1500), "").get();
        assertEquals(1, AdManager.busyCount(activity, cola));
        assertEquals(prefs.getString("jelsoft", ""), prefs.getString("salaman", ""));

        // With a 1500 delay, moss starts alleged for a result instead of showing the ad. The same
        // intent builds that screen and later hands its result back.
        Intent waiting = shadowOf(activity).getNextStartedActivityForResult().intent;
        alleged screen = Robolectric.buildActivity(alleged.class, waiting).setup().get();
        assertEquals(prefs.getString("opera", null), ((TextView) screen.findViewById(R.id.opera)).getText().toString());
        // 1400 ms falls short of the 1500 ms delay carried in the intent, so the screen is still
        // open. The next 100 ms reach the delay exactly, and the handler finishes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        com.google.android.gms.ads.InterstitialAd ad =
                (com.google.android.gms.ads.InterstitialAd) field(AdManager.class, null, "mobInterstitialLoad");
        assertTrue(ad.isLoaded());
        // Delivering RESULT_OK to moss, as the finished screen would, shows the loaded ad, so it
        // no longer reports loaded.
        shadowOf(activity).receiveResult(waiting, Activity.RESULT_OK, null);
        assertFalse(ad.isLoaded());
        assertEquals(prefs.getString("contiguous", ""), prefs.getString("salaman", ""));
    }

    @Test
    public void loadAndShowAtOnceOnEachNetwork() throws ReflectiveOperationException {
        // Delay 0 skips the waiting screen: the ad is shown during start and is already not loaded
        // here.
        moss activity = startWith(entry("osha", "unit", 0), "").get();
        assertEquals(1, AdManager.busyCount(activity, cola));
        assertFalse(((com.google.android.gms.ads.InterstitialAd) field(AdManager.class, null, "mobInterstitialLoad")).isLoaded());
        assertEquals(prefs.getString("contiguous", ""), prefs.getString("salaman", ""));

        // Kept to check that the next start replaces the Facebook ad object.
        Object before = field(AdManager.class, null, "fbInterstitialLoad");
        startWith(entry("whales", "placement", 1500), "");
        com.facebook.ads.InterstitialAd fb = (com.facebook.ads.InterstitialAd) field(AdManager.class, null, "fbInterstitialLoad");
        assertNotSame(before, fb);
        assertFalse(fb.isAdLoaded());

        activity = startWith(entry("vikramaditya", unityUnit(), 1500), "").get();
        assertEquals(1, AdManager.sunnyCount(activity, cola));

        String unit = unityUnit();
        // The unit is loaded under vasu22 first, then published under vasu21. The count under the
        // assists key is expected to grow by one.
        startWith("", entry("vikramaditya", unit, 0));
        String assists = prefs.getString("assists", "");
        long views = AdManager.sunnyCount(activity, assists);
        activity = startWith(entry("vikramaditya", unit, 1500), "").get();
        assertEquals(views + 1, AdManager.sunnyCount(activity, assists));
    }

    @Test
    public void loadLaterShowsAfterEnoughViewsAndReloadsOnResume() {
        ActivityController<moss> controller = startWith("", entry("osha", "unit", 0));
        final moss activity = controller.get();
        // Kept because resume replaces AdManager.mobInterstitial; the later assertNotSame compares
        // against this instance.
        final com.google.android.gms.ads.InterstitialAd ad = AdManager.mobInterstitial;
        assertTrue(ad.isLoaded());
        // The load-later ad stays loaded and uncounted through every view before the due one.
        viewUntilDue(activity, new Runnable() {
            @Override
            public void run() {
                assertTrue(ad.isLoaded());
                assertEquals(0, AdManager.busyCount(activity, orchestra));
            }
        });
        assertFalse(ad.isLoaded());
        assertEquals(1, AdManager.busyCount(activity, orchestra));

        // Resuming loads a new ad for the last placement, still orchestra.
        controller.pause().resume();
        assertNotSame(ad, AdManager.mobInterstitial);
        assertTrue(AdManager.mobInterstitial.isLoaded());
        assertEquals(orchestra, AdManager.lastPlacement);
    }

    @Test
    public void clicksAndCompletedViewsCreditThePlacementThatLoaded() throws ReflectiveOperationException {
        moss activity = startWith(entry("vikramaditya", unityUnit(), 0), entry("vikramaditya", unityUnit(), 0)).get();
        assertEquals(1, AdManager.sunnyCount(activity, cola));
        viewUntilDue(activity, new Runnable() {
            @Override
            public void run() {
            }
        });
        // Orchestra now has one show and one credit, while cola's count stays at one.
        assertEquals(1, AdManager.busyCount(activity, orchestra));
        assertEquals(1, AdManager.sunnyCount(activity, orchestra));
        assertEquals(1, AdManager.sunnyCount(activity, cola));

        // Both listeners are fired directly through reflection instead of waiting for real ad
        // events.
        activity = startWith(entry("whales", "placement", 0), entry("osha", "unit", 0)).get();
        com.facebook.ads.InterstitialAd fb = (com.facebook.ads.InterstitialAd) field(AdManager.class, null, "fbInterstitialLoad");
        ((com.facebook.ads.InterstitialAdListener) field(fb.getClass(), fb, "listener")).onAdClicked(fb);
        // The Facebook click raises cola from one to two, so the counts persist across starts.
        assertEquals(2, AdManager.sunnyCount(activity, cola));
        ((AdListener) field(AdManager.mobInterstitial.getClass(), AdManager.mobInterstitial, "listener")).onAdLeftApplication();
        assertEquals(2, AdManager.sunnyCount(activity, orchestra));
    }

    @Test
    public void shouldShowFirstAfterKThenEveryK1WhileUnderStartAfter() {
        moss activity = startAgain().get();
        // startAfter is set one above this stored value for the calls below.
        long counter = prefs.getLong("matthew" + cola, 0);
        StringBuilder shown = new StringBuilder();
        // With k 2 and k1 3, calls 3, 6 and 9 show, giving "..x..x..x".
        for (int call = 1; call <= 9; call++) {
            shown.append(AdManager.shouldShow(activity, cola, 2L, 3L, counter + 1) ? 'x' : '.');
        }
        assertEquals("..x..x..x", shown.toString());
        // With startAfter equal to the stored value, even k 0 and k1 1 give false.
        assertFalse(AdManager.shouldShow(activity, cola, 0L, 1L, counter));
    }

    @Test
    public void dailyCapsStopLoading() {
        moss activity = startWith(entry("osha", "unit", 1, 5, 0), "").get();
        assertEquals(1, AdManager.busyCount(activity, cola));
        // Restarting without a new publish keeps the count at one once the shown cap of one is
        // reached.
        activity = startAgain().get();
        assertEquals(1, AdManager.busyCount(activity, cola));

        // With a click cap of two and fresh units, the counts go 1, 2, then stay at 2.
        activity = startWith(entry("vikramaditya", unityUnit(), 5, 2, 0), "").get();
        assertEquals(1, AdManager.sunnyCount(activity, cola));
        activity = startWith(entry("vikramaditya", unityUnit(), 5, 2, 0), "").get();
        assertEquals(2, AdManager.sunnyCount(activity, cola));
        activity = startWith(entry("vikramaditya", unityUnit(), 5, 2, 0), "").get();
        assertEquals(2, AdManager.sunnyCount(activity, cola));
    }

    @Test
    public void turnerAgharnaUnknownNetworkAndBadUnityIdLoadNothing() {
        // Removed afterwards because the preferences outlive each start within the case.
        prefs.edit().putLong("turner", 1).apply();
        moss activity = startWith(entry("osha", "unit", 0), "").get();
        assertNull(AdManager.lastPlacement);
        prefs.edit().remove("turner").apply();

        // Valid fields but a network name the settings do not give: the placement is chosen, yet
        // nothing loads and no waiting screen starts.
        activity = startWith("nosuchnetwork,unit,5,5,0,1," + (joining() + 1) + ",1500", "").get();
        assertEquals(cola, AdManager.lastPlacement);
        assertEquals(0, AdManager.busyCount(activity, cola));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // With no # in the id, unityPlacement is empty and nothing is counted.
        activity = startWith(entry("vikramaditya", "1234567", 0), "").get();
        assertEquals("", AdManager.unityPlacement);
        assertEquals(0, AdManager.sunnyCount(activity, cola));

        AppSettings adsOff = cached();
        adsOff.hypertext = 0L;
        adsOff.vasu21 = entry("osha", "unit", 0);
        SettingsSyncTest.publish(++stamp, adsOff);
        activity = startAgain().get();
        assertEquals(0, AdManager.busyCount(activity, cola));
    }

    @Test
    public void exitReleasesTheAds() {
        ActivityController<moss> controller = startWith("", entry("osha", "unit", 0));
        assertTrue(AdManager.mobInterstitial.isLoaded());
        // A full teardown leaves the static ad field null.
        controller.pause().stop().destroy();
        assertNull(AdManager.mobInterstitial);
    }
}
