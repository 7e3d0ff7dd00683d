/*
 * Drives the tabbed screen under Robolectric with one indexed video. Setup must start the setup
 * service and show a dialog labelled "Showing Ad". Each tab click must then swap the fragment in
 * the container and the tabs' icons and save the page index, and Back must open MainActivity and
 * finish. shown() reads the container's fragment, and icon() reads the resource behind a tab's top
 * icon.
 */
package renmelix.videoplayer.sixvideoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import renmelix.videoplayer.sixvideoplayer.fragment.*;
import renmelix.videoplayer.sixvideoplayer.service.SetupService;

/** The tabbed screen's tabs, fragments, saved page, scan service, ad indicator and Back. */
@RunWith(RobolectricTestRunner.class)
public class TabbedScreenTest {

    @Test
    public void tabsShowTheirFragments() throws Exception {
        // Indexes one video before the activity is built, so the screen's first media store
        // queries find a non-empty table.
        Videos.store("Trips/beach.mp4");
        sixvideoplayer_mainactivity a = Robolectric.buildActivity(sixvideoplayer_mainactivity.class).setup().get();
        // getNextStartedService hands back the earliest start not yet taken, so the setup service
        // must be the first service started during setup.
        assertEquals(SetupService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
        Dialog hud = ShadowDialog.getLatestDialog();
        ArrayList<View> label = new ArrayList<>();
        hud.getWindow().getDecorView().findViewsWithText(label, "Showing Ad", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(hud.isShowing() && !label.isEmpty());

        ViewGroup tabs = a.findViewById(R.id.tl_3);
        String[] titles = {"All Video", "Folder", "SEARCH"};
        for (int i = 0; i < 3; i++) assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        assertTrue(shown(a) instanceof SortFragment);
        assertEquals(8, ((Spinner) a.findViewById(R.id.spinner)).getCount());
        assertEquals(R.mipmap.sallvideo, icon(tabs, 0));
        assertEquals(R.mipmap.allfolder, icon(tabs, 1));

        tabs.getChildAt(1).performClick();
        // The fragment swap completes on the main looper, so the check polls until it shows
        // instead of asserting right after the click.
        Videos.until(() -> shown(a) instanceof CategoryFragment);
        assertEquals(R.mipmap.allvideo, icon(tabs, 0));
        assertEquals(R.mipmap.sallfolder, icon(tabs, 1));
        // -1 comes back only when the key is missing; after the click on tab 1 the key must hold
        // 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(a).getInt("PREF_LAST_OPSEN_PAGE", -1));
        tabs.getChildAt(2).performClick();
        Videos.until(() -> shown(a) instanceof SearchFragment2);

        a.onBackPressed();
        // Started activities are also taken oldest first, so no other activity may have been
        // started earlier in the test.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    private static Fragment shown(sixvideoplayer_mainactivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static int icon(ViewGroup tabs, int i) {
        // Index 1 of the compound drawables is the top one, where the tab row puts each icon.
        Drawable top = ((TextView) tabs.getChildAt(i)).getCompoundDrawables()[1];
        return shadowOf(top).getCreatedFromResId();
    }
}
