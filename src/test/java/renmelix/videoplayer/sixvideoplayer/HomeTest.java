/*
 * Robolectric tests for MainActivity. Each control's click is checked against the class of the
 * next started activity, and Back is driven through RateExitDialog's controls. back() presses
 * Back, requires the newest dialog to be a showing RateExitDialog, and clicks one control in it,
 * so each call works on a fresh dialog.
 */
package renmelix.videoplayer.sixvideoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import renmelix.videoplayer.sixvideoplayer.app.SettingsActivity;

/** The home opens each screen, and Back asks through RateExitDialog, which outlives a missing store. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void controlsOpenTheirScreens() {
        // ids and screens are parallel arrays: the control at index i must start screens[i].
        int[] ids = {R.id.videos, R.id.allVideo, R.id.allFolder, R.id.settings};
        Class<?>[] screens = {sixvideoplayer_mainactivity.class, sixvideoplayer_allvideo.class,
                sixvideoplayer_allfolder.class, SettingsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backAsksNoRateYes() {
        // No closes the dialog and leaves the home screen open.
        Dialog dialog = back(R.id.btn_no);
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        // Both rate controls start ACTION_VIEW on the market URI for this package.
        for (int id : new int[] {R.id.btn_rateus, R.id.ll_rateus}) {
            back(id);
            Intent rate = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals("market://details?id=renmelix.videoplayer.sixvideoplayer", rate.getDataString());
        }
        // With checkActivities on, starting an intent that no activity resolves throws, as with no
        // store app installed. The rate controls must still close the dialog without finishing
        // home.
        shadowOf(home.getApplication()).checkActivities(true);
        for (int id : new int[] {R.id.btn_rateus, R.id.ll_rateus}) assertFalse(back(id).isShowing());
        assertFalse(home.isFinishing());
        // Only Yes finishes the home screen.
        back(R.id.btn_yes);
        assertTrue(home.isFinishing());
    }

    private Dialog back(int control) {
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateExitDialog && dialog.isShowing());
        dialog.findViewById(control).performClick();
        return dialog;
    }
}
