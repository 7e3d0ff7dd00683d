/*
 * Applies shared window settings to each activity built on it: portrait lock, resize for the soft
 * keyboard, keep-screen-on, and a hidden action bar. The static volatile flags are read only in
 * onCreate, so a change to one affects only activities created afterwards.
 */
package renmelix.videoplayer.sixvideoplayer;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

public class BaseActivity extends FragmentActivity {
    public static volatile boolean embeddedPlayer, portraitLock, keepScreenOn, switchToNextVideo;
    public static volatile int searchOrder, layoutMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (portraitLock) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }
}
