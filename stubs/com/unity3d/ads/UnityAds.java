// Plain stand-in for Unity Ads (an ad service, not rebuilt): initialize reports ready for the
// placements asked about with isReady; showing a ready placement reports start and a completed
// finish to the last listener given.
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { }

    private static final Set<String> asked = new HashSet<>();
    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static boolean isReady(String placementId) {
        asked.add(placementId);
        return ready.contains(placementId);
    }

    /**
     * Ready goes only to placements asked about before, at once, unlike the real asynchronous
     * load.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        for (String placementId : asked.toArray(new String[0])) {
            ready.add(placementId);
            adsListener.onUnityAdsReady(placementId);
        }
        asked.clear();
    }

    public static void show(Activity activity, String placementId) {
        if (ready.remove(placementId)) {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
