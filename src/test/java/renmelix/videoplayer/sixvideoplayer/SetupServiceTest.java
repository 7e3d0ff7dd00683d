/*
 * Tests the background scan. scan starts SetupService and polls until it stops itself. The test
 * then checks the cover files in the app's covers directory, the helper's cache, the favorites map
 * held by MyApp, and the last-view table. Rows opened afterwards show a Glide bitmap only where a
 * cover was written.
 */
package renmelix.videoplayer.sixvideoplayer;

import static android.media.MediaMetadataRetriever.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.*;
import static renmelix.videoplayer.sixvideoplayer.db.MyProvider.*;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import renmelix.videoplayer.sixvideoplayer.app.MyApp;
import renmelix.videoplayer.sixvideoplayer.service.SetupService;
import renmelix.videoplayer.sixvideoplayer.util.ThumbnailCache;

/** The background scan writes covers, rebuilds the favorites cache, trims last views. */
@RunWith(RobolectricTestRunner.class)
public class SetupServiceTest {
    private final MyApp app = MyApp.getInstance();

    /**
     * Uses start id 1 with no flags; the service is expected to stop on its own.
     */
    private static void scan() {
        SetupService s = Robolectric.buildService(SetupService.class).create().startCommand(0, 1).get();
        Videos.until(shadowOf(s)::isStoppedBySelf);
    }

    private static Drawable cover(ViewGroup list, int row) {
        return ((ImageView) list.getChildAt(row).findViewById(R.id.thumbnail)).getDrawable();
    }

    @Test
    public void scanWritesCoversAndFavoritesCacheThenRowsShowCovers() throws Exception {
        File root = Videos.store("Trips/beach.mp4", "Camera/cat.mp4");
        String beach = new File(root, "Trips/beach.mp4").getPath(), cat = new File(root, "Camera/cat.mp4").getPath();
        // Only beach gets a size, a 2000 ms duration and a frame at 1,000,000 µs, which is 1 s;
        // cat has none.
        addMetadata(beach, METADATA_KEY_VIDEO_WIDTH, "320");
        addMetadata(beach, METADATA_KEY_VIDEO_HEIGHT, "240");
        addMetadata(beach, METADATA_KEY_DURATION, "2000");
        addFrame(beach, 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        ContentValues fav = new ContentValues();
        // One favorite row, type studiovideo, for track 7.
        fav.put("track_id", "7");
        fav.put("type", "studiovideo");
        app.getContentResolver().insert(FAVORITE_URI, fav);
        // This entry is absent from the favorites table, so the rebuild must drop it.
        app.cache.put("stale", "studiovideo");
        scan();

        File png = new File(app.getDir("covers", 0), ThumbnailCache.coverFileName(beach));
        // Bytes 1 to 3 of a PNG file are the letters PNG.
        assertEquals("PNG", new String(Files.readAllBytes(png.toPath()), 1, 3));
        assertEquals(320, BitmapFactory.decodeFile(png.getPath()).getWidth());
        // cat has no frame, yet its cover name is still entered in the helper's cache.
        assertTrue(app.helper.cache.containsKey(ThumbnailCache.coverFileName(cat)));
        // The favorites map now equals the table exactly.
        assertEquals(Collections.singletonMap("7", "studiovideo"), app.cache);

        ViewGroup list = Robolectric.buildActivity(sixvideoplayer_allvideo.class).setup().get().findViewById(R.id.grid);
        Videos.until(() -> list.getChildCount() == 2 && cover(list, 0) instanceof GlideBitmapDrawable);
        // Row 0 is beach, which has a written cover; cat's row shows something else.
        assertFalse(cover(list, 1) instanceof GlideBitmapDrawable);
    }

    @Test
    public void lastViewsClearedOnlyPastHundredRows() {
        ContentValues view = new ContentValues();
        view.put("track_id", "1");
        ContentValues[] rows = new ContentValues[100];
        // The same values fill all 100 slots.
        Arrays.fill(rows, view);
        app.getContentResolver().bulkInsert(LAST_VIEW_URI, rows);
        scan();
        // Exactly 100 rows survive a scan; with one more row, the scan empties the table.
        assertEquals(100, lastViews());
        app.getContentResolver().insert(LAST_VIEW_URI, view);
        scan();
        assertEquals(0, lastViews());
    }

    private int lastViews() {
        return app.getContentResolver().query(LAST_VIEW_URI, null, null, null, null).getCount();
    }
}
