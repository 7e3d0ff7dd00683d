/*
 * Drives the search tab of the main screen against three stored videos. A submitted query narrows
 * the list, and the close button restores it. Typing without submitting fills the suggestion
 * adapter; its first item, once clicked, filters the list and becomes the query.
 */
package renmelix.videoplayer.sixvideoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.*;
import android.widget.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The SEARCH tab lists all videos, a query lists the matching ones, clearing it all again, typing offers suggestions. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Comma-joined so a whole expected list compares as one string.
     */
    static String titles(Activity a) {
        return String.join(",", FoldersTest.titles(a));
    }

    @Test
    public void searchListsAllThenMatchesAndSuggests() throws Exception {
        Videos.store("Trips/beach.mp4", "Trips/sea.mp4", "Camera/cat.mp4");
        Activity a = Robolectric.buildActivity(sixvideoplayer_mainactivity.class).setup().get();
        ((ViewGroup) a.findViewById(R.id.tl_3)).getChildAt(2).performClick();
        // After the third tab of tl_3 is tapped, the search tab lists every video before any
        // query.
        Videos.until(() -> titles(a).equals("beach,cat,sea"));
        SearchView search = a.findViewById(R.id.search);
        search.setQuery("ea", true);
        Videos.until(() -> titles(a).equals("beach,sea"));
        // The close button belongs to the platform's SearchView layout, so its id is looked up by
        // name in the android package.
        search.findViewById(a.getResources().getIdentifier("search_close_btn", "id", "android")).performClick();
        Videos.until(() -> titles(a).equals("beach,cat,sea"));

        // Passing false types the text without submitting; "ca" matches only cat.
        search.setQuery("ca", false);
        CursorAdapter suggestions = search.getSuggestionsAdapter();
        Videos.until(() -> suggestions.getCount() == 1);
        View row = suggestions.getDropDownView(0, null, search);
        assertEquals("cat", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertTrue(row.findViewById(R.id.thumbnail) instanceof ImageView);
        // Robolectric reports every window GONE, so the finished filter cannot open the popup itself.
        ((AutoCompleteTextView) search.findViewById(a.getResources().getIdentifier("search_src_text", "id", "android")))
                .showDropDown();
        Videos.until(() -> true);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(0);
        Videos.until(() -> titles(a).equals("cat"));
        assertEquals("cat", search.getQuery().toString());
    }
}
