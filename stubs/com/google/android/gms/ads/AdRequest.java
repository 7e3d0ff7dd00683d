package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad request (no ad service here), built by
 * new AdRequest.Builder().build().
 */
public final class AdRequest {
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
