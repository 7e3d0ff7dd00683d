/*
 * Builds a loader that, on a background thread, queries the MediaStore external video table and
 * collects the bucket display name of each row into a set. Each folder appears once, however many
 * videos it holds.
 */
package renmelix.videoplayer.sixvideoplayer.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unused") public final class VideoFolders {
    // Loads the names of all folders that contain videos.
    public static AsyncTaskLoader<HashSet<String>> getFoldersList(final Context context) {
        return new AsyncTaskLoader<HashSet<String>>(context) {

            @Override public HashSet<String> loadInBackground() {
                HashSet<String> folders = new HashSet<>();
                // DATA is requested here, but only the bucket column is read below.
                String[] projection = { MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATA };
                Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

                // A null cursor or an empty table both yield an empty set.
                if ((cursor != null) && cursor.moveToFirst()) {
                    do {
                        String folder = cursor.getString(
                                cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME)
                        );
                        // HashSet drops repeats, so three videos in one folder add one entry. A
                        // null name from the cursor is kept as a single null entry.
                        folders.add(folder);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) cursor.close();

                return folders;
            }
        };
    }
}
