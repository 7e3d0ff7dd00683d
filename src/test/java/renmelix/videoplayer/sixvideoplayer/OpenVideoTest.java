/*
 * Robolectric tests for tapping a row in sixvideoplayer_allvideo. With the embedded player on, the
 * tap starts VideoViewActivity with the whole list. With it off, the tap either hands the file to
 * another app through ACTION_VIEW and records a last view, or shows a toast saying why not.
 * BaseActivity.embeddedPlayer is static and shared between tests, so reset() restores it after
 * each one. open() waits until the grid holds the expected number of rows before any click.
 */
package renmelix.videoplayer.sixvideoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AbsListView;
import java.io.File;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import renmelix.videoplayer.sixvideoplayer.db.MyProvider;
import renmelix.videoplayer.sixvideoplayer.model.VideoInfo;
import renmelix.videoplayer.sixvideoplayer.player_video.VideoViewActivity;

/** Tapping a row of the All Video list opens the video, or a toast says why not. */
@RunWith(RobolectricTestRunner.class)
public class OpenVideoTest {
    private AbsListView list;

    private Activity open(int rows) {
        Activity a = Robolectric.buildActivity(sixvideoplayer_allvideo.class).setup().get();
        list = a.findViewById(R.id.grid);
        Videos.until(() -> list.getCount() == rows);
        return a;
    }

    @After
    public void reset() {
        // Set back to true so the next test starts with the embedded player.
        BaseActivity.embeddedPlayer = true;
    }

    @Test
    public void embeddedPlayerGetsWholeListAndTappedRow() throws Exception {
        File root = Videos.store("A/a.mp4", "B/b.mp4", "C/c.mp4");
        Activity a = open(3);
        // Tapping position 1 must pass EXTRA_POSITION 1 and the full list, not only the tapped
        // video.
        list.performItemClick(null, 1, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("EXTRA_POSITION", -1));
        // Rows come in the stored order A, B, C, each path under root.
        assertEquals(List.of(root + "/A/a.mp4", root + "/B/b.mp4", root + "/C/c.mp4"),
                ((ArrayList<VideoInfo>) i.getSerializableExtra("EXTRA_VIDEOS")).stream().map(v -> v.path)
                        .collect(Collectors.toList()));
    }

    @Test
    public void outsidePlayerAfterLastView() throws Exception {
        File root = Videos.store("A/a.mp4", "B/b.mp4");
        Activity a = open(2);
        BaseActivity.embeddedPlayer = false;
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(root, "B/b.mp4")),
                "video/mp4");
        // Registering a resolver for exactly this intent makes it launchable. Without one, the tap
        // takes the no-app toast path checked in the last test.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(view, new ResolveInfo());
        list.performItemClick(null, 1, 0);
        assertTrue(view.filterEquals(shadowOf(a).getNextStartedActivity()));
        // The last-view row uses the list item's id as track_id and may be written after the
        // click, hence the wait.
        String[] id = {String.valueOf(list.getItemIdAtPosition(1))};
        Videos.until(() -> {
            try (Cursor c = a.getContentResolver().query(MyProvider.LAST_VIEW_URI, null, "track_id = ?", id, null)) {
                return c.getCount() == 1;
            }
        });
    }

    @Test
    public void eachErrorGivesItsToast() throws Exception {
        // Video a gets an empty DATA path, and b's file is deleted after loading. c stays intact
        // but has no app registered to open it.
        File root = Videos.store("a.mp4", "b.mp4", "c.mp4");
        ContentValues empty = new ContentValues();
        empty.put(MediaStore.Video.Media.DATA, "");
        RuntimeEnvironment.getApplication().getContentResolver()
                .update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, empty, "title = 'a'", null);
        Activity a = open(3);
        new File(root, "b.mp4").delete();
        BaseActivity.embeddedPlayer = false;
        // Expected toast per row: the empty path and the missing file both give file-not-found,
        // and c, which exists, gives the no-app message.
        int[] msgs = {R.string.msg_file_not_found, R.string.msg_file_not_found, R.string.msg_no_app_to_launch_file};
        for (int row = 0; row < 3; row++) {
            list.performItemClick(null, row, 0);
            // Each tap adds exactly one toast, so the count rises 1, 2, 3.
            assertEquals(row + 1, ShadowToast.shownToastCount());
            assertEquals(a.getString(msgs[row]), ShadowToast.getTextOfLatestToast());
        }
        // None of the three taps starts an activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
