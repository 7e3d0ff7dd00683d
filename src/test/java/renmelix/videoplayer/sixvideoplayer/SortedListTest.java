/*
 * Tests the All Video list across its sort spinner. Videos get set dates and durations, and each
 * of the eight orders is selected and awaited. The loader manager dump is then checked for a
 * single loader, and a reopened screen must restore the last choice. A second test sets
 * BaseActivity.layoutMode and checks the grid's columns.
 */
package renmelix.videoplayer.sixvideoplayer;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore.Video.Media;
import android.view.View;
import android.widget.*;
import java.io.PrintWriter;
import java.io.StringWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The sorted list, its 8 orders (each replaced list's loader gone), the remembered choice, rows, list or grid layout. */
@RunWith(RobolectricTestRunner.class)
public class SortedListTest {

    static AbsListView list(Activity a) {
        return a.findViewById(R.id.grid);
    }

    /**
     * Builds a row from the adapter at every position rather than reading laid-out children, and
     * concatenates the titles; an absent list yields an empty string.
     */
    static String titles(Activity a) {
        AbsListView l = list(a);
        String s = "";
        for (int i = 0; l != null && i < l.getCount(); i++) s += text(l.getAdapter().getView(i, null, l), R.id.title);
        return s;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static Activity open(int n) {
        Activity a = Robolectric.buildActivity(sixvideoplayer_allvideo.class).setup().get();
        Videos.until(() -> list(a) != null && list(a).getCount() == n);
        return a;
    }

    /**
     * Counts the mCallbacks= entries in the loader manager's dump, one per loader.
     */
    static int loaders(Activity a) {
        StringWriter dump = new StringWriter();
        a.getLoaderManager().dump("", null, new PrintWriter(dump), null);
        return dump.toString().split("mCallbacks=").length - 1;
    }

    @Test
    public void listsEveryVideoInEachOrderAndRemembersIt() throws Exception {
        Videos.store("c.mp4", "a.mp4", "d.mp4", "b.mp4");
        // Index i sets title a, b, c, d: days 3, 1, 2, 4 and durations 65, 4000, 3725, 130 s.
        int[] day = {3, 1, 2, 4}, secs = {65, 4000, 3725, 130};
        for (int i = 0; i < 4; i++) {
            ContentValues v = new ContentValues();
            // Days since the epoch, in seconds: a gets 3 × 86400, which its row shows as
            // 1970-01-04.
            v.put(Media.DATE_ADDED, day[i] * 86400);
            v.put(Media.DURATION, secs[i] * 1000);
            RuntimeEnvironment.getApplication().getContentResolver().update(Media.EXTERNAL_CONTENT_URI, v,
                    "title = ?", new String[] {"abcd".substring(i, i + 1)});
        }
        Activity a = open(4);
        Spinner spinner = a.findViewById(R.id.spinner);
        String[] entries = a.getResources().getStringArray(R.array.entries_sort);
        assertEquals(8, spinner.getCount());
        for (int i = 0; i < 8; i++) assertEquals(entries[i], spinner.getItemAtPosition(i));
        assertTrue(list(a) instanceof ListView);
        View row = list(a).getAdapter().getView(0, null, list(a));
        assertEquals("abcd", titles(a));
        // 65 s shows as 01:05.
        assertEquals("01:05", text(row, R.id.time));
        assertEquals("2.0 KB", text(row, R.id.size));
        assertEquals("1970-01-04", text(row, R.id.titlePublishedAt));
        assertTrue(row.findViewById(R.id.thumbnail) instanceof ImageView);

        // Positions 2 and 3 match date added, newest then oldest first (d, a, c, b). Positions 4
        // and 5 match duration, shortest then longest first (a, d, c, b).
        String[] orders = {"abcd", "dcba", "dacb", "bcad", "adcb", "bcda", "cadb", "bdac"};
        for (int i = 1; i < 8; i++) {
            spinner.setSelection(i);
            String want = orders[i];
            Videos.until(() -> want.equals(titles(a)));
        }
        // Seven order changes later, only one loader is left.
        assertEquals(1, loaders(a));
        Activity again = open(4);
        // The reopened screen starts at the last choice, 7, and shows its order.
        assertEquals(7, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals("bdac", titles(again));
    }

    @Test
    public void layoutSettingPicksGridOfTwoThreeOrFourColumns() throws Exception {
        Videos.store("a.mp4");
        for (int mode = 1; mode <= 3; mode++) {
            BaseActivity.layoutMode = mode;
            Activity a = open(1);
            // Modes 1 to 3 give 2 to 4 columns, and grid rows have no date view.
            assertEquals(mode + 1, ((GridView) list(a)).getNumColumns());
            View row = list(a).getAdapter().getView(0, null, list(a));
            assertEquals("a", text(row, R.id.title));
            assertNull(row.findViewById(R.id.titlePublishedAt));
        }
    }
}
