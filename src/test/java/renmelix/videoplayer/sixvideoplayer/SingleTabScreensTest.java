/*
 * Opens the All Video and All Folder screens over three videos in two folders. It checks which
 * fragments fill their containers and what the spinner and list hold. Both tests then go through
 * adThenBack, which expects a showing dialog with the text Showing Ad, and expects Back to lead to
 * the home screen.
 */
package renmelix.videoplayer.sixvideoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Spinner;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import renmelix.videoplayer.sixvideoplayer.fragment.*;

/** All Video shows the sorted list, All Folder the folders; each asks for an ad; Back goes home. */
@RunWith(RobolectricTestRunner.class)
public class SingleTabScreensTest {

    @Before
    public void store() throws Exception {
        Videos.store("Trips/beach.mp4", "Camera/cat.mp4", "Camera/dog.mkv");
    }

    @Test
    public void allVideoShowsSortedList() {
        FragmentActivity a = Robolectric.buildActivity(sixvideoplayer_allvideo.class).setup().get();
        assertTrue(at(a, R.id.container) instanceof SortFragment);
        Spinner spinner = a.findViewById(R.id.spinner);
        // The default order is the first sort entry.
        assertEquals(a.getResources().getStringArray(R.array.entries_sort)[0], spinner.getSelectedItem());
        Videos.until(() -> at(a, R.id.mainLayout) instanceof SortedVideoListFragment && listed(a) == 3);
        adThenBack(a);
    }

    @Test
    public void allFolderShowsFolders() {
        FragmentActivity a = Robolectric.buildActivity(sixvideoplayer_allfolder.class).setup().get();
        assertTrue(at(a, R.id.container) instanceof CategoryFragment);
        Spinner spinner = a.findViewById(R.id.spinner);
        // Waits for All plus the two folder names, and for all three videos to be listed.
        Videos.until(() -> spinner.getCount() == 3 && listed(a) == 3);
        HashSet<Object> items = new HashSet<>();
        for (int i = 0; i < 3; i++) items.add(spinner.getItemAtPosition(i));
        assertEquals("All", spinner.getItemAtPosition(0));
        // Compared as a set, since only All's place is fixed.
        assertEquals(new HashSet<>(Arrays.asList("All", "Trips", "Camera")), items);
        adThenBack(a);
    }

    private static Object at(FragmentActivity a, int container) {
        return a.getSupportFragmentManager().findFragmentById(container);
    }

    /**
     * Returns -1 until the list view exists, so the polling conditions keep waiting rather than
     * failing.
     */
    private static int listed(FragmentActivity a) {
        AbsListView list = a.findViewById(R.id.grid);
        return list == null ? -1 : list.getCount();
    }

    private static void adThenBack(FragmentActivity a) {
        ArrayList<View> label = new ArrayList<>();
        // Collects the views in the latest dialog whose text contains Showing Ad.
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(label, "Showing Ad", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(ShadowDialog.getLatestDialog().isShowing() && !label.isEmpty());
        // Back starts the home screen and finishes this one.
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
