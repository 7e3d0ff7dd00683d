package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's ad listener (no ad service here): a() loaded, a(code) failed,
 * c() closed. A listener overrides what it needs.
 */
public abstract class a_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void c() {
    }
}
