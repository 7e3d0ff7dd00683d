package android.support.multidex;

import android.content.Context;

/**
 * Stand-in for the multidex support library (not served here). From API 21 on the runtime loads
 * every dex file of an app itself, so there is nothing to install.
 */
public final class MultiDex {
    public static void install(Context context) {
    }
}
