package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad listener (no ad service here). A listener overrides what it
 * needs.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
