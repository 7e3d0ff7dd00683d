package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad request (no ad service here), built by new c_2.a().a().
 */
public final class c_2 {
    public static final class a {
        public c_2 a() {
            return new c_2();
        }
    }
}
