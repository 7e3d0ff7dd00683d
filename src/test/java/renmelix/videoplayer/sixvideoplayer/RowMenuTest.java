/*
 * Robolectric tests of the per-video menu screen. Each test indexes fake videos with Videos.store,
 * turns a media row into a Track with track, opens MyMenuActivity on it with menu, taps one entry,
 * then checks the dialog, started activity, toast or row counts that follow. Dialog buttons go
 * through press, which drains the main looper so work posted by the click has run before the
 * asserts. Loads that finish later are polled with Videos.until.
 */
package renmelix.videoplayer.sixvideoplayer;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.media.MediaMetadataRetriever.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.*;

import renmelix.videoplayer.sixvideoplayer.Model.Track;
import renmelix.videoplayer.sixvideoplayer.db.FavoriteManager;
import renmelix.videoplayer.sixvideoplayer.db.MyProvider;

/** The row menu's Folder, Info, Delete and Rename. */
@RunWith(RobolectricTestRunner.class)
public class RowMenuTest {
    static final Uri MEDIA = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

    /**
     * Finds the media row whose _data equals the file's path and copies its id, title and folder
     * name; path comes from the file itself. The cursor is not checked, so the file must already
     * be indexed.
     */
    static Track track(File f) {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MEDIA,
                new String[]{"_id", "title", "bucket_display_name"}, "_data=?", new String[]{f.getPath()}, null);
        c.moveToFirst();
        Track t = new Track();
        t.id = c.getString(0);
        t.title = c.getString(1);
        t.bucketName = c.getString(2);
        t.path = f.getPath();
        return t;
    }

    /**
     * Passes the Track as the EXTRA_TRACK parcelable extra and runs the menu through setup, so it
     * is created, started and resumed before the test taps it.
     */
    static MyMenuActivity menu(Track t) {
        return Robolectric.buildActivity(MyMenuActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MyMenuActivity.class).putExtra("EXTRA_TRACK", (Parcelable) t)).setup().get();
    }

    /**
     * Row count for a where clause with ? arguments; a null clause counts the whole table.
     */
    static int count(Uri uri, String where, String... args) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, where, args, null).getCount();
    }

    /**
     * Reads only rows laid out as children, and sorts them so the check ignores the list's own
     * order.
     */
    static List<String> titles(AbsListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        Collections.sort(titles);
        return titles;
    }

    /**
     * Idling the main looper after the click lets the dialog's handlers, and anything they post,
     * run before the caller asserts.
     */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String date(long millis) {
        return new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault()).format(new Date(millis));
    }

    @Test
    public void folderListsThatFolderAndIsHiddenWithoutFolderName() throws Exception {
        Videos.store("Trips/beach.mp4", "Camera/cat.mp4", "Trips/sea.mp4");
        sixvideoplayer_allvideo all = Robolectric.buildActivity(sixvideoplayer_allvideo.class).setup().get();
        AbsListView rows = all.findViewById(R.id.grid);
        Videos.until(() -> rows.getChildCount() == 3);
        // The first row must be a Trips video, since the folder screen it leads to is asserted to
        // be Trips.
        rows.getChildAt(0).findViewById(R.id.menuButton).performClick();
        // The menu is built from the intent the list row started, so it carries whatever Track the
        // row passed.
        MyMenuActivity menu = Robolectric.buildActivity(MyMenuActivity.class,
                shadowOf(all).getNextStartedActivity()).setup().get();
        View folderButton = menu.findViewById(R.id.menuCategory);
        assertEquals(View.VISIBLE, folderButton.getVisibility());
        folderButton.performClick();
        // Choosing Folder closes the menu as it opens the folder screen.
        assertTrue(menu.isFinishing());
        ActivityController<CatefactActivity> screen =
                Robolectric.buildActivity(CatefactActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        CatefactActivity folder = screen.get();
        assertEquals("Trips", ((TextView) folder.findViewById(R.id.title)).getText().toString());
        AbsListView videos = folder.findViewById(R.id.grid);
        Videos.until(() -> videos.getChildCount() > 0);
        // Only the two Trips videos appear; cat from Camera is left out.
        assertEquals(List.of("beach", "sea"), titles(videos));
        // After recreation the main layout holds a single child, and tapping the title image
        // closes the screen.
        folder = screen.recreate().get();
        assertEquals(1, ((ViewGroup) folder.findViewById(R.id.main)).getChildCount());
        folder.findViewById(R.id.titleImage).performClick();
        assertTrue(folder.isFinishing());

        // A Track with an id but no folder name hides the Folder entry.
        Track noFolder = new Track();
        noFolder.id = "1";
        assertEquals(View.GONE, menu(noFolder).findViewById(R.id.menuCategory).getVisibility());
    }

    @Test
    public void infoShowsDetailsOrFallbackThatClosesMenu() throws Exception {
        File f = new File(Videos.store("Trips/beach.mp4"), "Trips/beach.mp4");
        // Maps every file descriptor back to the path, so metadata registered by path below is
        // found even if the app opens the file by descriptor.
        DataSource.setFileDescriptorTransform((fd, offset) -> f.getPath());
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), METADATA_KEY_VIDEO_HEIGHT, "360");
        // 125000 ms is 2 min 5 s, which the dialog below shows as 02:05.
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), METADATA_KEY_DURATION, "125000");
        MyMenuActivity menu = menu(track(f));
        menu.findViewById(R.id.menuInfo).performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("beach", shadowOf(info).getTitle().toString());
        assertEquals("Width: 640\nHeight: 360\nDuration: 02:05\nSize: 1.0 KB\nCan read: Yes\nCan write: Yes\n"
                + "Can execute: No\nModified: " + date(f.lastModified()) + "\nFull path: " + f.getPath() + "\n",
                shadowOf(info).getMessage().toString());
        // Closing the full dialog leaves the menu open.
        press(info, BUTTON_NEGATIVE);
        assertFalse(menu.isFinishing());

        // With the retriever throwing for this path, the dialog falls back to file facts alone,
        // and closing that one closes the menu too.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(f.getPath()), new IllegalArgumentException());
        menu.findViewById(R.id.menuInfo).performClick();
        AlertDialog fallback = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Size: 1.0 KB\nCan read: Yes\nCan write: Yes\nCan execute: No\nModified: " + date(f.lastModified())
                + "\nFull path: " + f.getPath() + "\n", shadowOf(fallback).getMessage().toString());
        press(fallback, BUTTON_NEGATIVE);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void deleteRemovesFileRowAndFavoritesElseToasts() throws Exception {
        File root = Videos.store("Trips/beach.mp4", "Trips/sea.mp4");
        File f = new File(root, "Trips/beach.mp4");
        Track t = track(f);
        // beach is added twice and sea once, so the favorites table starts with three rows.
        for (Track fav : new Track[]{t, t, track(new File(root, "Trips/sea.mp4"))}) {
            FavoriteManager.addFavorite(RuntimeEnvironment.getApplication(), fav, fav.id);
        }
        MyMenuActivity menu = menu(t);
        menu.findViewById(R.id.menuDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation ends with the title, a space and a question mark, then the path on its
        // own line.
        assertTrue(shadowOf(confirm).getMessage().toString().endsWith("beach ?\n" + f.getPath()));
        press(confirm, BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        assertFalse(f.exists());
        // Deleting removes the media row and both beach favorites, but keeps sea's row in each
        // table.
        assertEquals(0, count(MEDIA, "_id=?", t.id));
        assertEquals(1, count(MEDIA, null));
        assertEquals(0, count(MyProvider.FAVORITE_URI, "track_id=?", t.id));
        assertEquals(1, count(MyProvider.FAVORITE_URI, null));

        // A second delete of the same, now missing, file fails: a toast shows and the menu stays
        // open.
        MyMenuActivity again = menu(t);
        again.findViewById(R.id.menuDelete).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), BUTTON_POSITIVE);
        assertEquals(again.getString(R.string.cannot_delete_file), ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void renameChangesFavoritesAndMediaStoreButNotToBlank() throws Exception {
        Track t = track(new File(Videos.store("Trips/beach.mp4"), "Trips/beach.mp4"));
        // The third argument is an empty string here, whereas the delete test passes the track id.
        FavoriteManager.addFavorite(RuntimeEnvironment.getApplication(), t, "");
        MyMenuActivity menu = menu(t);
        // The blank title goes first. It is rejected, so the field still shows beach on the second
        // round, and Holiday is then accepted.
        for (String title : new String[]{"  ", "Holiday"}) {
            menu.findViewById(R.id.menuEditFavorite).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            EditText edit = dialog.findViewById(R.id.titleEdit);
            assertEquals("beach", edit.getText().toString());
            edit.setText(title);
            press(dialog, BUTTON_POSITIVE);
            // Only the blank title keeps the menu open; Holiday closes it.
            assertEquals(title.equals("  "), !menu.isFinishing());
        }
        // The latest toast is still the blank-title one, so Holiday raised none.
        assertEquals(menu.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
        // Both renames land later, so the test polls until the favorite's track_name and the media
        // title read Holiday.
        Videos.until(() -> count(MyProvider.FAVORITE_URI, "track_name='Holiday'") == 1
                && count(MEDIA, "title='Holiday'") == 1);
    }
}
