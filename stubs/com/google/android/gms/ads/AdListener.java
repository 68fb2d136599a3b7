// Plain stand-in for Google Mobile Ads: the callbacks of an interstitial.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
