/*
 * Loads and shows interstitial ads through one of three networks (Google Mobile Ads, Facebook
 * Audience Network or Unity Ads), chosen by comparing adType with network names read from the
 * "alliances" SharedPreferences. All state is static and shared, so init must run first to read
 * those names, the key separator and the request code, and setAdType must run before any load,
 * show or readiness check, because each of them calls adType.equals. loadInterstitial fills the
 * *Load fields and shows as soon as loading ends, mostly through showAfterLoad.
 * loadInterstitialLogged fills the plain fields for a later showAd, which can first start alleged
 * for a result and then show in onActivityResult. Shows made through showAd and showAfterLoad
 * raise per-day "busy" counters, clicks and finished Unity videos raise per-day "sunny" counters,
 * and busyCount and sunnyCount read them back.
 */
package com.calneza.wallpaper.snakedulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Every member is static, so all callers share one set of ads, activities and preferences.
 */
public class AdManager
{
    // Settings

    public static void setAdType(String at)
    {
        // A null argument throws NullPointerException here. Later checks compare this lower-cased
        // value with the stored network names exactly as read, so a stored name containing
        // capitals never matches.
        adType = at.toLowerCase();
    }

    /**
     * This is the separator removed from the date string when day-based counter keys are built. It
     * stays null until init finishes, and String.replace throws NullPointerException on a null
     * target, so no counter key can be built before then.
     */
    private static String dash;

    private static Context appContext;

    private static com.facebook.ads.InterstitialAd fbInterstitial;
    private static com.facebook.ads.InterstitialAd fbInterstitialLoad;
    private static String fbType;

    /**
     * Holds the Google interstitial preloaded by loadInterstitialLogged. isAdReady checks it, and
     * showLoadedAd shows it when fromShowAfterLoad is false.
     */
    public static com.google.android.gms.ads.InterstitialAd mobInterstitial;
    /**
     * Holds the Google interstitial from loadInterstitial. Its listener shows it through
     * showAfterLoad once it has loaded.
     */
    private static com.google.android.gms.ads.InterstitialAd mobInterstitialLoad;
    private static AdRequest adRequest;
    private static String mobType;

    private static String unityType;
    /**
     * Game id and placement parsed from the pid of loadInterstitial. showLoadedAd uses them when
     * fromShowAfterLoad is true.
     */
    public static String unityGameId = "";
    public static String unityPlacement = "";

    /**
     * The Alt pair comes from loadInterstitialLogged's pid. isAdReady checks it, and a plain
     * showAd shows it.
     */
    public static String unityGameIdAlt = "";
    public static String unityPlacementAlt = "";

    public static String lastPlacement;
    /**
     * The click and finish counters of the loadInterstitial path are credited to this key. A later
     * call overwrites it, so an earlier ad that is still on screen credits the newer key.
     */
    public static String interstitialPlacement;

    public static String lastKey;

    private static SharedPreferences prefs;

    private static String emptySt;
    private static String errorString;
    private static String innocencePref;

    private static int requestCode;
    /**
     * This flag selects which ad object showLoadedAd shows: showAd sets it to false and
     * showAfterLoad sets it to true. It is shared, so a delayed show uses whichever value the
     * latest of those two calls left behind.
     */
    private static boolean fromShowAfterLoad;

    public static String interstitialLoggedPlacement;


    /**
     * Counts calls to both load methods. It rises before the network branch, so it rises even when
     * the type matches no network, and isAdReady reports false only while it is still 0.
     */
    private static int loadCount = 0;


    public static void init(Activity activity)
    {
        // fbType is null only before the first run. getString never returns null here because the
        // default is emptySt, so the block runs once per process and later calls do nothing, even
        // from another activity.
        if (fbType == null) {
            prefs = activity.getSharedPreferences( "alliances", Context.MODE_PRIVATE);

            loadCount = 0;

            emptySt = "";

            // This string is appended to every failure message logged or toasted by the load and
            // show paths.
            errorString = prefs.getString( "jews", emptySt);

            innocencePref = prefs.getString( "innocence", emptySt);

            // These three names are compared with adType in the order Google, Facebook, Unity, so
            // if two of them are equal the earlier network wins. If all three are missing, each is
            // "", and an empty adType then selects Google.
            fbType = prefs.getString( "whales", emptySt);
            mobType = prefs.getString( "osha", emptySt);
            unityType = prefs.getString( "vikramaditya", emptySt);

            // Integer.parseInt throws NumberFormatException if the stored value is missing or not
            // numeric. The fallback is innocencePref, so that value has to parse as well.
            requestCode = Integer.parseInt( prefs.getString( "probable", innocencePref));
            // fbType is assigned before the parse, so a NumberFormatException above leaves dash
            // null, and the guard then skips this block on every later call.
            dash = "-";
        }
    }
    private static String adType;

    private static Context toastContext;

    public static  long busyCount(Activity activity, String key)
    {
        // java.sql.Date.toString gives yyyy-mm-dd in the default time zone. With the dashes
        // removed, key "home" becomes "busy" followed by eight date digits and "home", so each
        // local day starts a new count at 0.
        key = "busy" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + key;

        prefs = activity.getSharedPreferences( "alliances", Context.MODE_PRIVATE);

        return prefs.getLong(key, 0);
    }
    public static  long sunnyCount(Activity activity, String key)
    {
        // This uses the same day-stamped key scheme with the "sunny" prefix that the click and
        // finish listeners increment.
        key = "sunny" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + key;

        prefs = activity.getSharedPreferences( "alliances", Context.MODE_PRIVATE);

        return prefs.getLong(key, 0);
    }

    // Counts this call and tells whether an ad is due for the given key
    public static Boolean shouldShow(Activity activity, String key, Long k, Long k1, Long startAfter)
    {
        prefs = activity.getSharedPreferences( "alliances", Context.MODE_PRIVATE);

        SharedPreferences.Editor ex = prefs.edit();
        // The per-key call count is raised and saved before any decision is made, so every call is
        // counted, including calls that return false.
        Long val = prefs.getLong("bangor" + key, 0) + 1;
        ex.putLong("bangor" + key, val);
        ex.apply();

        prefs = activity.getSharedPreferences( "alliances", Context.MODE_PRIVATE);
        Long ctr = prefs.getLong("matthew" + key, 0);

        boolean sh = false;

        // With k=3 and k1=2, the calls numbered 4, 6, 8 give mod 0, 2, 4 and return true, while
        // calls 5 and 7 give an odd mod and return false. A k1 of 0 throws ArithmeticException
        // from the long remainder, and a null argument throws NullPointerException on unboxing.
        Long mod = val - k - 1;

        // The stored "matthew" count for the key must also be below startAfter. Once it reaches
        // startAfter, no call returns true.
        if (val > k && (mod % k1) == 0 && ctr < startAfter)
        {
            sh = true;
        }

        return sh;
    }

    // Load and Show

    public static void loadInterstitial(final String pid, final Activity activity, final Long delay, String key)
    {
        prefs = activity.getSharedPreferences( "alliances", Context.MODE_PRIVATE);

        try {

            // adActivity is updated before the network branch. showAd, showAfterLoad, isAdReady
            // and the listeners use it later as the activity this ad belongs to.
            adActivity = activity;

            toastContext = activity;

            lastPlacement = key;
            interstitialPlacement = key;


            // The count rises before adType is read, so a null adType still counts one load before
            // its NullPointerException reaches the catch below.
            loadCount++;

            if (adType.equals(mobType)) {
                // Each call replaces the earlier load object, and the field checks in the
                // listeners below then see the newest object.
                mobInterstitialLoad = new InterstitialAd(activity);
                mobInterstitialLoad.setAdUnitId(pid);
                adRequest = new AdRequest.Builder().build();
                mobInterstitialLoad.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mobInterstitialLoad != null) {
                            // Showing goes through showAfterLoad, which sets
                            // fromShowAfterLoad=true. That makes showLoadedAd pick
                            // mobInterstitialLoad rather than mobInterstitial.
                            AdManager.showAfterLoad( adActivity, delay, key);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Failures are printed with the error code. A toast appears only when the
                        // "mounting" flag is stored as true; the same flag guards every toast in
                        // this class.
                        System.out.println(i + errorString);
                        if (prefs.getBoolean( "mounting", false)) {
                            Toast.makeText(toastContext, i + errorString, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app after tapping the ad counts as a click: the day's
                        // "sunny" counter for this placement rises, along with a second counter
                        // keyed by the stored "assists" string.
                        SharedPreferences.Editor ex = prefs.edit();
                        String keyV = "sunny" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + interstitialPlacement;
                        Long val = prefs.getLong(keyV, 0) + 1;
                        ex.putLong(keyV, val);

                        // Both increments go into one editor and are committed together by the
                        // single apply below.
                        String keyVal = "sunny" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + prefs.getString( "assists", emptySt);
                        val = prefs.getLong(keyVal, 0) + 1;
                        ex.putLong(keyVal, val);

                        ex.apply();

                        prefs = adActivity.getSharedPreferences( "alliances", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {

                    }
                });
                mobInterstitialLoad.loadAd(adRequest);
            } else if (adType.equals(fbType)) {
                // The Facebook path never calls showAfterLoad, so no busy counter rises and
                // fromShowAfterLoad keeps its earlier value.
                fbInterstitialLoad = new com.facebook.ads.InterstitialAd(activity, pid);
                fbInterstitialLoad.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean( "mounting", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (fbInterstitialLoad != null) {
                            // The Facebook ad is shown directly on load.
                            fbInterstitialLoad.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor ex = prefs.edit();
                        String keyV = "sunny" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + interstitialPlacement;
                        Long val = prefs.getLong(keyV, 0) + 1;
                        ex.putLong(keyV, val);

                        String keyVal = "sunny" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + prefs.getString( "assists", emptySt);
                        val = prefs.getLong(keyVal, 0) + 1;
                        ex.putLong(keyVal, val);

                        ex.apply();

                        prefs = adActivity.getSharedPreferences( "alliances", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                fbInterstitialLoad.loadAd();
            } else if (adType.equals(unityType)) {
                // The pid must have the form gameId#placement. "12#video" gives the parts "12" and
                // "video". "12#" gives one part, because split drops trailing empty strings, and
                // "a#b#c" gives three parts, so both of these fall through to the toast below.
                String[] parts = pid.split("#");
                // Both values are cleared first, so a malformed pid leaves them empty rather than
                // keeping the previous ad's values.
                unityGameId = unityPlacement = "";
                if (parts.length == 2) {
                    unityGameId = parts[0];
                    unityPlacement = parts[1];

                    // Initialization only happens when the placement is not ready yet. If it is
                    // already ready, it is shown at once.
                    if (!UnityAds.isReady(unityPlacement)) {
                        UnityAds.initialize(adActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Only readiness of the placement parsed above triggers a show;
                                // other placements reported by the SDK are ignored.
                                if (placementId.equals(unityPlacement)) {

                                    // Shows made from this listener or the direct call below
                                    // bypass showAfterLoad, so they raise no busy counter.
                                    UnityAds.show(adActivity, unityPlacement);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {

                            }

                            @Override
                            public void onUnityAdsFinish(final String placementId, final UnityAds.FinishState finishState) {
                                // COMPLETED and ERROR both raise the two sunny counters, while
                                // SKIPPED changes nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor ex = prefs.edit();
                                    String keyV = "sunny" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + interstitialPlacement;
                                    Long val = prefs.getLong(keyV, 0) + 1;
                                    ex.putLong(keyV, val);

                                    String keyVal = "sunny" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + prefs.getString( "assists", emptySt);
                                    val = prefs.getLong(keyVal, 0) + 1;
                                    ex.putLong(keyVal, val);

                                    ex.apply();

                                    prefs = adActivity.getSharedPreferences( "alliances", Context.MODE_PRIVATE);
                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor ex = prefs.edit();
                                    String keyV = "sunny" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + interstitialPlacement;
                                    Long val = prefs.getLong(keyV, 0) + 1;
                                    ex.putLong(keyV, val);

                                    String keyVal = "sunny" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + prefs.getString( "assists", emptySt);
                                    val = prefs.getLong(keyVal, 0) + 1;
                                    ex.putLong(keyVal, val);

                                    ex.apply();

                                    prefs = adActivity.getSharedPreferences( "alliances", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean( "mounting", false)) {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean( "mounting", false));
                    } else {
                        UnityAds.show(adActivity, unityPlacement);
                    }
                } else {
                    if (prefs.getBoolean( "mounting", false)) {
                        // This toast covers a pid without exactly two "#"-separated parts and
                        // shows the stored "astra" message.
                        Toast.makeText(toastContext, prefs.getString( "astra", emptySt), Toast.LENGTH_LONG).show();
                    }
                }
            }

        }
        catch(Exception e)
        {
            System.out.println(e.getMessage());

            if (prefs.getBoolean( "mounting", false)) {
                // Any exception thrown while starting the load ends here and is only printed or
                // toasted, so the caller never sees it.
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void loadInterstitialLogged(String pid, final Activity activity, String key) {
        prefs = activity.getSharedPreferences( "alliances", Context.MODE_PRIVATE);

        try {
            adActivity = activity;

            toastContext = activity;

            // The click counters in this path use interstitialLoggedPlacement, so they are
            // credited to the key passed here and not to the one from loadInterstitial.
            interstitialLoggedPlacement = key;

            lastPlacement = key;

            loadCount++;

            // Here the ad is only preloaded into the plain fields. Nothing in this path shows it;
            // showAd must do that later, once isAdReady reports true.
            if (adType.equals(mobType)) {
                mobInterstitial = new InterstitialAd(activity);
                mobInterstitial.setAdUnitId(pid);
                adRequest = new AdRequest.Builder().build();
                mobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Failures in this path are logged with Log.e under the tag "wellbutrin"
                        // instead of System.out.
                        Log.e("wellbutrin", i + errorString);
                        if (prefs.getBoolean( "mounting", false)) {
                            Toast.makeText(toastContext, i + errorString, Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor ex = prefs.edit();
                        // Clicks on the preloaded Google ad raise the sunny counters for the key
                        // passed to this method, plus the "assists" counter.
                        String keyV = "sunny" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + interstitialLoggedPlacement;
                        Long val = prefs.getLong(keyV, 0) + 1;
                        ex.putLong(keyV, val);

                        String keyVal = "sunny" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + prefs.getString( "assists", emptySt);
                        val = prefs.getLong(keyVal, 0) + 1;
                        ex.putLong(keyVal, val);

                        ex.apply();

                        prefs = adActivity.getSharedPreferences( "alliances", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onAdClosed() {

                    }

                    @Override
                    public void onAdOpened() {

                    }
                });
                mobInterstitial.loadAd(adRequest);
            } else if (adType.equals(fbType)) {
                fbInterstitial = new com.facebook.ads.InterstitialAd(activity, pid);
                fbInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        Log.e("wellbutrin", adError.getErrorMessage() + errorString);
                        if (prefs.getBoolean( "mounting", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor ex = prefs.edit();
                        // Facebook clicks are counted the same way as Google clicks in this path.
                        String keyV = "sunny" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + interstitialLoggedPlacement;
                        Long val = prefs.getLong(keyV, 0) + 1;
                        ex.putLong(keyV, val);

                        String keyVal = "sunny" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + prefs.getString( "assists", emptySt);
                        val = prefs.getLong(keyVal, 0) + 1;
                        ex.putLong(keyVal, val);

                        ex.apply();

                        prefs = adActivity.getSharedPreferences( "alliances", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
                fbInterstitial.loadAd();
            } else if (adType.equals(unityType)) {
                String[] parts = pid.split("#");
                // The Alt fields are cleared first, so a malformed pid makes isAdReady check an
                // empty placement.
                unityGameIdAlt = unityPlacementAlt = "";
                if (parts.length == 2) {
                    unityGameIdAlt = parts[0];
                    unityPlacementAlt = parts[1];

                    // If the placement is already ready, nothing more happens here, and the ad
                    // waits for showAd.
                    if (!UnityAds.isReady(unityPlacementAlt)) {
                        UnityAds.initialize(adActivity, unityGameIdAlt, new IUnityAdsListener() {
                            // The ready callback does nothing. Readiness is checked later through
                            // isAdReady.
                            @Override
                            public void onUnityAdsReady(String placementId) {

                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {

                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor ex = prefs.edit();
                                    // Like this method's other listeners, these counters are
                                    // credited to interstitialLoggedPlacement, the key this ad
                                    // was loaded for.
                                    String keyV = "sunny" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + interstitialLoggedPlacement;
                                    Long val = prefs.getLong(keyV, 0) + 1;
                                    ex.putLong(keyV, val);

                                    String keyVal = "sunny" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + prefs.getString( "assists", emptySt);
                                    val = prefs.getLong(keyVal, 0) + 1;
                                    ex.putLong(keyVal, val);

                                    ex.apply();

                                    prefs = adActivity.getSharedPreferences( "alliances", Context.MODE_PRIVATE);

                                } else if (finishState == UnityAds.FinishState.SKIPPED) {

                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor ex = prefs.edit();
                                    String keyV = "sunny" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + interstitialLoggedPlacement;
                                    Long val = prefs.getLong(keyV, 0) + 1;
                                    ex.putLong(keyV, val);

                                    String keyVal = "sunny" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + prefs.getString( "assists", emptySt);
                                    val = prefs.getLong(keyVal, 0) + 1;
                                    ex.putLong(keyVal, val);

                                    ex.apply();

                                    prefs = adActivity.getSharedPreferences( "alliances", Context.MODE_PRIVATE);

                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean( "mounting", false)) {
                                    Toast.makeText(toastContext, s, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean( "mounting", false));
                    }
                }
            } else {
                // This else belongs to the network chain and runs only for an unknown adType.
                // Unlike loadInterstitial, a malformed Unity pid here shows no toast.
                if (prefs.getBoolean( "mounting", false)) {
                    Toast.makeText(toastContext, toastContext.getSharedPreferences( "alliances", Context.MODE_PRIVATE).getString( "astra", emptySt), Toast.LENGTH_LONG).show();
                }
            }

        }
        catch(Exception e)
        {
            System.out.println(e.getMessage());

            Log.e("wellbutrin", e.getMessage() + errorString);
            if (prefs.getBoolean( "mounting", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


    public static boolean isAdReady(Activity activity) {

        // Both checks must pass before prefs is reassigned, so these early returns leave the
        // shared prefs unchanged.
        if (adActivity == null) {
            return false;
        }

        if (activity == null) {
            return false;
        }
        prefs = activity.getSharedPreferences( "alliances", Context.MODE_PRIVATE);

        // The check compares class names, not instances, so a new instance of the same activity
        // class that ran the latest load still passes.
        if (!adActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        }

        try {

            // Returns false until at least one load of either kind has been requested in this
            // process.
            if (loadCount == 0) {
                return false;
            }

            if (adType.equals(mobType)) {
                // Only the preloaded objects from loadInterstitialLogged are checked. Ads loaded
                // by loadInterstitial never make this method return true.
                if (mobInterstitial == null) {
                    return false;
                }

                return mobInterstitial.isLoaded();
            } else if (adType.equals(fbType)) {
                if (fbInterstitial == null) {
                    return false;
                }

                return fbInterstitial.isAdLoaded();
            } else if (adType.equals(unityType)) {
                // Readiness is judged only by the Alt placement; a pending load-and-show keeps
                // its placement.
                return UnityAds.isReady(unityPlacementAlt);
            } else {
                if (prefs.getBoolean( "mounting", false)) {
                    // This toast uses appContext, which showAd sets from its activity's
                    // application context.
                    Toast.makeText(appContext, prefs.getString( "astra", emptySt), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        }
        catch(Exception e)
        {
            Log.e("wellbutrin", e.getMessage() + errorString);
            if (prefs.getBoolean( "mounting", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    private static Activity adActivity;
    private static Activity currentActivity;


    public static void showAd(Activity activity, long delay, String key)
    {

        prefs = activity.getSharedPreferences( "alliances", Context.MODE_PRIVATE);
        // The flag is cleared first, so an immediate showLoadedAd, or a delayed one that runs
        // before any showAfterLoad call, uses the preloaded fields.
        fromShowAfterLoad = false;

        try {

            currentActivity = activity;

            appContext = activity.getApplicationContext();

            // adActivity is null if no load has run, and the NullPointerException from this
            // comparison goes to the catch. A different activity class gets the stored "titir"
            // toast, and the method returns before counting anything.
            if (!adActivity.getLocalClassName().equals(currentActivity.getLocalClassName())) {

                if (prefs.getBoolean( "mounting", false)) {
                    Toast.makeText(appContext, prefs.getString( "titir", emptySt), Toast.LENGTH_LONG).show();
                }
                return;
            }

            lastKey = key;

            // The busy counters rise before the ad is shown, so a delayed show that never runs is
            // still counted.
            SharedPreferences.Editor ex = prefs.edit();
            String keyV = "busy" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + key;
            Long val = prefs.getLong(keyV, 0) + 1;
            ex.putLong(keyV, val);

            keyV = "busy" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + prefs.getString( "assists", emptySt);
            val = prefs.getLong(keyV, 0) + 1;
            ex.putLong(keyV, val);

            ex.apply();

            prefs = activity.getSharedPreferences( "alliances", Context.MODE_PRIVATE);
            // A non-zero delay starts alleged with "enhances" set to the delay and "opera" set to
            // the stored string. The ad appears only when that result with the init request code
            // and RESULT_OK reaches onActivityResult.
            if (delay != 0l) {
                Intent i = new Intent(appContext, alleged.class);
                i.putExtra("enhances", delay);
                i.putExtra("opera", prefs.getString( "opera", emptySt));
                currentActivity.startActivityForResult(i, requestCode);
            } else {
                showLoadedAd();
            }
        }
        catch(Exception e)
        {
            Log.e("wellbutrin", e.getMessage() + errorString);
            if (prefs.getBoolean( "mounting", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void showAfterLoad(Activity activity, long delay, String key)
    {

        prefs = activity.getSharedPreferences( "alliances", Context.MODE_PRIVATE);
        // This method does not check which activity calls it, and it starts the delay screen from
        // adActivity, the activity of the latest load.
        fromShowAfterLoad = true;

        try {

            lastKey = key;

            SharedPreferences.Editor ex = prefs.edit();
            String keyV = "busy" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + key;
            Long val = prefs.getLong(keyV, 0) + 1;
            ex.putLong(keyV, val);

            keyV = "busy" + new Date(System.currentTimeMillis()).toString().replace( dash, emptySt) + prefs.getString( "assists", emptySt);
            val = prefs.getLong(keyV, 0) + 1;
            ex.putLong(keyV, val);

            ex.apply();

            prefs = activity.getSharedPreferences( "alliances", Context.MODE_PRIVATE);
            if (delay != 0l) {
                // Before the delay screen starts, "salaman" is set to the stored "jelsoft" value.
                // showLoadedAd overwrites it with the "contiguous" value when it shows.
                prefs.edit().putString( "salaman", prefs.getString( "jelsoft", emptySt)).apply();

                Intent i = new Intent(toastContext, alleged.class);
                i.putExtra("enhances", delay);
                i.putExtra("opera", prefs.getString( "opera", emptySt));
                adActivity.startActivityForResult(i, requestCode);
            } else {
                showLoadedAd();
            }
        }
        catch(Exception e)
        {

            // This catch only shows a toast and, unlike showAd, writes nothing to the log.
            if (prefs.getBoolean( "mounting", false)) {
                Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public static void destroyAds(Activity activity)
    {
        try {
            // Only the objects of the current network are released. A null adType releases
            // nothing.
            if (adType != null) {
                if (adType.equals(mobType)) {
                    if (mobInterstitial != null) {

                        // The Google objects are only dropped, while the Facebook objects below
                        // are destroyed and their fields still point to them.
                        mobInterstitial = null;
                    }
                    if (mobInterstitialLoad != null) {

                        mobInterstitialLoad = null;
                    }
                } else if (adType.equals(fbType)) {
                    if (fbInterstitial != null) {
                        fbInterstitial.destroy();
                    }
                    if (fbInterstitialLoad != null) {
                        fbInterstitialLoad.destroy();
                    }
                } else if (adType.equals(unityType)) {
                    // Nothing to release for Unity ads
                } else {
                    // prefs is whatever the latest call stored, so a null value here throws inside
                    // the try and is handled by the catch below.
                    if (prefs.getBoolean( "mounting", false)) {
                        Toast.makeText(activity, prefs.getString( "astra", emptySt), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch(Exception e)
        {
            Log.e("wellbutrin", e.getMessage());
            if (prefs.getBoolean( "mounting", false)) {
                Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }



    static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any other result, such as a cancel, drops the show even though showAd or showAfterLoad
        // has already raised the busy counters.
        if (requestCode == AdManager.requestCode && resultCode == Activity.RESULT_OK)
        {
            showLoadedAd();
        }
    }

    static void showLoadedAd()
    {

        try {
            // Just before a show, "salaman" is set to the stored "contiguous" value. For Google
            // and Facebook this happens only when the chosen ad object exists, and for Unity it
            // always happens.
            String color = prefs.getString( "contiguous", emptySt);

            if (adType.equals(mobType)) {
                // The flag selects the object filled by loadInterstitial (true) or by
                // loadInterstitialLogged (false).
                if (fromShowAfterLoad) {
                    if (mobInterstitialLoad != null) {
                        prefs.edit().putString( "salaman", color).apply();

                        mobInterstitialLoad.show();
                    }
                } else {
                    if (mobInterstitial != null) {
                        prefs.edit().putString( "salaman", color).apply();

                        mobInterstitial.show();
                    }
                }
            } else if (adType.equals(fbType)) {
                if (fromShowAfterLoad) {
                    if (fbInterstitialLoad != null) {
                        prefs.edit().putString( "salaman", color).apply();

                        fbInterstitialLoad.show();
                    }
                } else {
                    if (fbInterstitial != null) {
                        prefs.edit().putString( "salaman", color).apply();

                        fbInterstitial.show();
                    }
                }
            } else if (adType.equals(unityType)) {
                if (fromShowAfterLoad) {
                    prefs.edit().putString( "salaman", color).apply();

                    // This Unity show uses adActivity, not the activity that called showAd or
                    // showAfterLoad.
                    UnityAds.show(adActivity, unityPlacement);
                } else {
                    prefs.edit().putString( "salaman", color).apply();

                    UnityAds.show(adActivity, unityPlacementAlt);
                }
            } else {
                if (prefs.getBoolean( "mounting", false)) {
                    Toast.makeText(appContext, prefs.getString( "astra", emptySt), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch(Exception e)
        {
            Log.e("wellbutrin", e.getMessage());
            if (prefs.getBoolean( "mounting", false)) {
                Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


}
