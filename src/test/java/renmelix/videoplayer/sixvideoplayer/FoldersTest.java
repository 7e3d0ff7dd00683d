/*
 * Robolectric test of the all-folder screen. It stores videos in two folders, opens
 * sixvideoplayer_allfolder, and checks the folder spinner and the grid of titles it drives. open()
 * and each check wait through Videos.until until the grid's titles match. A second opening checks
 * that the last chosen folder is restored.
 */
package renmelix.videoplayer.sixvideoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The folder spinner, each folder's videos, "All", and the remembered choice. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    /**
     * Builds each row's view from the adapter and reads its title, so rows that are not laid out
     * still count. A missing grid gives an empty set.
     */
    static Set<String> titles(Activity a) {
        AbsListView l = a.findViewById(R.id.grid);
        Set<String> s = new TreeSet<>();
        for (int i = 0; l != null && i < l.getCount(); i++) {
            s.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.title)).getText().toString());
        }
        return s;
    }

    static Activity open(String... want) {
        Activity a = Robolectric.buildActivity(sixvideoplayer_allfolder.class).setup().get();
        Videos.until(() -> titles(a).equals(new TreeSet<>(Arrays.asList(want))));
        return a;
    }

    @Test
    public void spinnerOffersAllAndEachFolderAndListsItsVideos() throws Exception {
        Videos.store("Trips/beach.mp4", "Trips/sea.mp4", "Camera/cat.mp4");
        Activity a = open("beach", "sea", "cat");
        Spinner spinner = a.findViewById(R.id.spinner);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            items.add((String) spinner.getItemAtPosition(i));
            ImageView icon = spinner.getAdapter().getView(i, null, spinner).findViewById(R.id.img);
            assertEquals(R.drawable.icon_folder, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        // Position 0 is the All entry. The folders follow in any order, which is why items 1 and 2
        // are compared as a set.
        assertEquals(a.getString(R.string.all), items.get(0));
        assertEquals(new TreeSet<>(Arrays.asList("Trips", "Camera")), new TreeSet<>(items.subList(1, 3)));
        assertEquals(3, items.size());

        // Choosing Trips narrows the grid to its two videos.
        spinner.setSelection(items.indexOf("Trips"));
        Videos.until(() -> titles(a).equals(new TreeSet<>(Arrays.asList("beach", "sea"))));
        // A fresh activity that opens straight onto beach and sea shows the choice was remembered.
        Activity again = open("beach", "sea");
        spinner = again.findViewById(R.id.spinner);
        assertEquals("Trips", spinner.getSelectedItem());
        // Selecting All again brings back all three videos.
        spinner.setSelection(0);
        Videos.until(() -> titles(again).size() == 3);
    }
}
