package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ad service's interstitial ad (no ad service here). Loading tells the listener
 * on the main thread that an ad loaded, and from then on a.a() is true; a.b(), showing it, shows
 * nothing.
 */
public final class g {
    public final Ad a = new Ad();
    private a_2 listener;

    public g(Context context) {
    }

    public void a(String unitId) {
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                a.loaded = true;
                if (listener != null) listener.a();
            }
        });
    }

    public static final class Ad {
        private boolean loaded;

        public boolean a() {
            return loaded;
        }

        public void b() {
        }
    }
}
