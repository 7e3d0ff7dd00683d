package renmelix.videoplayer.sixvideoplayer;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    /**
     * These flags are static and shared by every activity. They are read only when a screen is
     * created, so a change affects screens created later.
     */
    public static volatile boolean embeddedPlayer, portraitLock, keepScreenOn, switchToNextVideo;
    public static volatile int searchOrder, layoutMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (portraitLock) {
            // 1 is SCREEN_ORIENTATION_PORTRAIT.
            setRequestedOrientation(1);
        }
        // 16 is SOFT_INPUT_ADJUST_RESIZE.
        getWindow().setSoftInputMode(16);
        if (keepScreenOn) {
            // 128 is FLAG_KEEP_SCREEN_ON.
            getWindow().addFlags(128);
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }
}
