/*
 * Robolectric tests for adding a video to a playlist. The row menu from RowMenuTest starts
 * PlaylistActivity for a result, and PlaylistActivity starts MakeMyPlaylistActivity to name a new
 * playlist. Results are delivered by hand with receiveResult. Each step's started intent is taken
 * from its shadow and used to build the next activity, so the extras flow as they do in the app.
 * FAVORITE_URI rows are counted to check what each path stored.
 */
package renmelix.videoplayer.sixvideoplayer;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static renmelix.videoplayer.sixvideoplayer.RowMenuTest.*;
import static renmelix.videoplayer.sixvideoplayer.db.MyProvider.FAVORITE_URI;

import android.app.Application;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import renmelix.videoplayer.sixvideoplayer.Model.Track;

/** Add a video to a playlist from the row menu, and make a new playlist. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    @Test
    public void newPlaylistListedThenTappedAddsVideoAndMenuBroadcasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Track t = track(new File(Videos.store("Trips/beach.mp4"), "Trips/beach.mp4"));
        MyMenuActivity menu = menu(t);
        // The menu's playlist control starts PlaylistActivity for request code 20, with the track
        // as EXTRA_TRACK.
        menu.findViewById(R.id.menuPlaylist).performClick();
        IntentForResult toList = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(20, toList.requestCode);
        assertEquals(t, toList.intent.getParcelableExtra("EXTRA_TRACK"));
        PlaylistActivity playlists = Robolectric.buildActivity(PlaylistActivity.class, toList.intent).setup().get();
        // New asks MakeMyPlaylistActivity for a name, with request code 3340.
        playlists.findViewById(R.id.newButton).performClick();
        IntentForResult toMake = shadowOf(playlists).getNextStartedActivityForResult();
        assertEquals(MakeMyPlaylistActivity.class.getName(), toMake.intent.getComponent().getClassName());
        assertEquals(3340, toMake.requestCode);

        MakeMyPlaylistActivity make = Robolectric.buildActivity(MakeMyPlaylistActivity.class, toMake.intent).setup().get();
        // Create with an empty name only shows the empty_field toast and keeps the screen open.
        make.findViewById(R.id.create).performClick();
        assertEquals(make.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
        assertFalse(make.isFinishing());
        ((EditText) make.findViewById(R.id.playlist)).setText("Trips");
        make.findViewById(R.id.create).performClick();
        assertTrue(make.isFinishing());
        assertEquals(RESULT_OK, shadowOf(make).getResultCode());

        // The result intent carries the new name, and delivering it lists Trips in the grid.
        Intent name = shadowOf(make).getResultIntent();
        shadowOf(playlists).receiveResult(toMake.intent, RESULT_OK, name);
        ListView list = playlists.findViewById(R.id.grid);
        Videos.until(() -> list.getChildCount() > 0);
        assertEquals(List.of("Trips"), titles(list));
        // Delivering the same name again fails with playlist_created_fail, matching
        // createPlaylist's refusal of a duplicate name.
        shadowOf(playlists).receiveResult(toMake.intent, RESULT_OK, name);
        Videos.until(() -> make.getString(R.string.playlist_created_fail).equals(ShadowToast.getTextOfLatestToast()));

        // Tapping Trips stores the track under it, toasts its title with added_in_favorite, and
        // finishes with RESULT_OK.
        shadowOf(list).performItemClick(0);
        Videos.until(playlists::isFinishing);
        assertEquals(RESULT_OK, shadowOf(playlists).getResultCode());
        assertEquals("beach " + app.getString(R.string.added_in_favorite), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(FAVORITE_URI, "track_id=? AND playlist_name='Trips'", t.id));

        // Broadcasts are cleared so that the first one recorded afterwards is the menu's.
        shadowOf(app).clearBroadcastIntents();
        // An OK result from the playlist screen makes the menu broadcast
        // ACTION_UPDATE_MAIN_FAVORITE and close.
        shadowOf(menu).receiveResult(toList.intent, RESULT_OK, null);
        assertEquals("ACTION_UPDATE_MAIN_FAVORITE", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void okAddsWithoutPlaylistNameAndCancelCloses() throws Exception {
        Track t = track(new File(Videos.store("Trips/beach.mp4"), "Trips/beach.mp4"));
        // The cast picks putExtra's Parcelable overload, so the activity reads EXTRA_TRACK the
        // same way it does when the menu starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaylistActivity.class)
                .putExtra("EXTRA_TRACK", (Parcelable) t);
        PlaylistActivity ok = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        // OK adds the track as a favorite with an empty playlist name.
        ok.findViewById(R.id.ok).performClick();
        Videos.until(ok::isFinishing);
        assertEquals(1, count(FAVORITE_URI, "track_id=? AND playlist_name=''", t.id));
        PlaylistActivity cancel = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
        // Cancel closes without writing, so only the row OK added remains.
        cancel.findViewById(R.id.cancel).performClick();
        assertTrue(cancel.isFinishing());
        assertEquals(1, count(FAVORITE_URI, null));
    }
}
