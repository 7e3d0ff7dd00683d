/*
 * Robolectric tests for the data layer. They reach MyProvider's playlist, favorite and last-view
 * URIs through the application's ContentResolver, and call FavoriteManager, Formats and Track's
 * parcel code directly. all() reads one column from every row in _id order and joins the values,
 * so a single string assertion checks both the contents and the row count.
 */
package renmelix.videoplayer.sixvideoplayer;

import static org.junit.Assert.*;
import static renmelix.videoplayer.sixvideoplayer.db.MyProvider.*;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import mediastore.MediaStoreProvider;

import renmelix.videoplayer.sixvideoplayer.Model.Track;
import renmelix.videoplayer.sixvideoplayer.db.FavoriteManager;
import renmelix.videoplayer.sixvideoplayer.util.Formats;

/** MyProvider's URIs, FavoriteManager's refusals, Formats, Track's parcel. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();

    /**
     * Builds a one-column ContentValues for the inserts and updates below.
     */
    private static ContentValues v(String column, String value) {
        ContentValues v = new ContentValues();
        v.put(column, value);
        return v;
    }

    /**
     * Each value is followed by ';', so "c;" means one row holding c, and an empty string means no
     * rows. A null column reads as the text null.
     */
    private String all(Uri uri, String column) {
        Cursor c = cr.query(uri, null, null, null, "_id");
        String s = "";
        while (c.moveToNext()) s += c.getString(c.getColumnIndex(column)) + ";";
        c.close();
        return s;
    }

    @Test
    public void collectionUrisInsertQueryUpdateDelete() {
        for (Uri u : new Uri[] {PLAYLIST_URI, FAVORITE_URI, LAST_VIEW_URI}) {
            // The playlist URI is written through playlist_name and the other two through
            // track_id.
            String c = u == PLAYLIST_URI ? "playlist_name" : "track_id";
            assertNotNull(cr.insert(u, v(c, "a")));
            cr.insert(u, v(c, "b"));
            // After inserting a and b, renaming a to c and deleting b must each touch exactly one
            // row, leaving only c.
            assertEquals(1, cr.update(u, v(c, "c"), c + "=?", new String[] {"a"}));
            assertEquals(1, cr.delete(u, c + "=?", new String[] {"b"}));
            assertEquals("c;", all(u, c));
        }
    }

    @Test
    public void singleRowUrisAndUnknownUri() {
        // Each table gets 42 and then 43, so 43 is the second row in each.
        for (String id : new String[] {"42", "43"}) {
            cr.insert(FAVORITE_URI, v("track_id", id));
            cr.insert(PLAYLIST_URI, v("playlist_name", id));
            cr.insert(LAST_VIEW_URI, v("track_id", id));
        }
        // On the favorite URI the appended segment selects by track id: 42 picks the first row,
        // whose track_name becomes x, while the second row stays null.
        assertEquals(1, cr.update(Uri.withAppendedPath(FAVORITE_URI, "42"), v("track_name", "x"), null, null));
        assertEquals("x;null;", all(FAVORITE_URI, "track_name"));
        assertEquals(1, cr.delete(Uri.withAppendedPath(FAVORITE_URI, "43"), null, null));
        assertEquals("42;", all(FAVORITE_URI, "track_id"));
        // On the playlist URI the segment is a row id: row 2 holds the name 43, so 42 remains.
        assertEquals(1, cr.delete(Uri.withAppendedPath(PLAYLIST_URI, "2"), null, null));
        assertEquals("42;", all(PLAYLIST_URI, "playlist_name"));
        assertEquals(1, cr.update(Uri.withAppendedPath(PLAYLIST_URI, "1"), v("playlist_name", "y"), null, null));
        assertEquals("y;", all(PLAYLIST_URI, "playlist_name"));
        // A query on the last-view URI treats the segment as a row id (row 2 is 43), while a
        // delete treats it as a track id and removes 42.
        assertEquals("43;", all(Uri.withAppendedPath(LAST_VIEW_URI, "2"), "track_id"));
        assertEquals(1, cr.delete(Uri.withAppendedPath(LAST_VIEW_URI, "42"), null, null));
        assertEquals("43;", all(LAST_VIEW_URI, "track_id"));

        // Any path under BASE_URI that the provider does not match makes all four operations throw
        // IllegalArgumentException.
        Uri x = Uri.withAppendedPath(BASE_URI, "table_x");
        Class<IllegalArgumentException> refused = IllegalArgumentException.class;
        assertThrows(refused, () -> cr.query(x, null, null, null, null));
        assertThrows(refused, () -> cr.insert(x, v("a", "b")));
        assertThrows(refused, () -> cr.update(x, v("a", "b"), null, null));
        assertThrows(refused, () -> cr.delete(x, null, null));
    }

    @Test
    public void favoriteManagerRefusals() throws Exception {
        Videos.store();
        Track track = new Track();
        track.id = "5";
        // Creating a second playlist with the same name is refused.
        assertTrue(FavoriteManager.createPlaylist(app, "Trips"));
        assertFalse(FavoriteManager.createPlaylist(app, "Trips"));
        // Track 5 was never added as a favorite here; updating it with an empty or a new name, and
        // removing it, each return false.
        assertFalse(FavoriteManager.updateFavorite(app, track, ""));
        assertFalse(FavoriteManager.updateFavorite(app, track, "New"));
        assertFalse(FavoriteManager.removeFavorite(app, "5"));
    }

    /** A media store that refuses every write, as for a video the app may not change. */
    public static class ReadOnlyMedia extends MediaStoreProvider {
        /**
         * Only update is overridden, so queries and inserts keep MediaStoreProvider's behaviour.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            throw new SecurityException("read only");
        }
    }

    @Test
    public void favoriteRenameHoldsWhenMediaStoreRefuses() {
        // Registers the provider under the media authority that MediaStore URIs use, so
        // FavoriteManager's media-store updates reach it.
        Robolectric.setupContentProvider(ReadOnlyMedia.class, "media");
        Track track = new Track();
        track.id = "5";
        // The favorite is added with an empty name and then renamed. The rename returns true and
        // reaches the favorite row even though the media-store update throws.
        assertTrue(FavoriteManager.addFavorite(app, track, ""));
        assertTrue(FavoriteManager.updateFavorite(app, track, "New"));
        assertEquals("New;", all(FAVORITE_URI, "track_name"));
    }

    @Test
    public void formats() {
        // Below 1024 the size prints as whole bytes. Above that it is divided by 1024 per unit and
        // shown with one decimal, so 1572864 = 1.5 × 1024 × 1024 gives 1.5 MB.
        assertEquals("1023 B", Formats.formatFileSize(1023));
        assertEquals("1.0 KB", Formats.formatFileSize(1024));
        assertEquals("1.5 MB", Formats.formatFileSize(1572864));
        // Durations are in seconds: 65 gives 01:05, and 3725 = 1 h 2 min 5 s adds an unpadded hour
        // field.
        assertEquals("01:05", Formats.formatDuration(65));
        assertEquals("1:02:05", Formats.formatDuration(3725));
        // formatDate takes seconds, not milliseconds, since the epoch.
        assertEquals("2023-11-14", Formats.formatDate(1700000000));
    }

    @Test
    public void trackParcelRoundTripKeepsFields() throws Exception {
        Track track = new Track();
        // Sets every public String field of Track to its own name, so a field the parcel drops or
        // swaps shows up as a mismatch.
        for (Field f : Track.class.getFields()) if (f.getType() == String.class) f.set(track, f.getName());
        Parcel p = Parcel.obtain();
        track.writeToParcel(p, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what writeToParcel wrote.
        p.setDataPosition(0);
        Track back = Track.CREATOR.createFromParcel(p);
        // resolution is left out of the comparison, so it is not expected to come back equal.
        for (Field f : Track.class.getFields())
            if (f.getType() == String.class && !f.getName().equals("resolution")) assertEquals(f.getName(), f.get(back));
    }
}
