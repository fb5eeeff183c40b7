/*
 * Stand-in for the ad SDK, which no registry here serves. There is no ad server: a banner shows
 * nothing and no interstitial is ever ready.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
