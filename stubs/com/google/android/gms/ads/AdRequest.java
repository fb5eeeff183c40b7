/*
 * Stand-in for the ad SDK, which no registry here serves. There is no ad server: a banner shows
 * nothing and no interstitial is ever ready.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
