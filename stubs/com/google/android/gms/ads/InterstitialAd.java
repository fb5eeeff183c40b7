/*
 * Stand-in for the ad SDK, which no registry here serves. There is no ad server: a banner shows
 * nothing and no interstitial is ever ready.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * loadAd never makes an ad ready, so isLoaded() stays false; show() closes at once.
 */
public final class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void show() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
