/*
 * Writes favorites, playlists and viewing history through MyProvider's content URIs, turning a
 * Track into the column values each table stores. Each method catches provider exceptions and
 * returns plain success or failure instead. When a favorite is added, renamed or removed and at
 * least one row is affected, the method sends the ACTION_UPDATE_MAIN_FAVORITE broadcast with
 * update_adapter set. Adds and removes also keep MyApp's cache in step, keyed by track id.
 */
package renmelix.videoplayer.sixvideoplayer.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import renmelix.videoplayer.sixvideoplayer.Model.Track;
import renmelix.videoplayer.sixvideoplayer.app.MyApp;

public final class FavoriteManager {

   /**
    * Appends one history row that holds only the track id; date_added comes from the table
    * default. The table has no uniqueness rule, so repeated views add repeated rows. Returns true
    * only when the provider hands back a row URI.
    */
   public static boolean addLastView(final Context context, final Track track) {
      final ContentResolver resolver = context.getContentResolver();
      final ContentValues cv = new ContentValues();
      cv.put("track_id", track.id);
      Uri uri;
      try {
         uri = resolver.insert(MyProvider.LAST_VIEW_URI, cv);
      } catch (Exception e) {
         e.printStackTrace();
         return false;
      }
      return uri != null;
   }

   /**
    * Stores the track as a favorite in the named playlist. The provider returns a row URI only
    * when SQLite gives a positive row id. A null URI or any thrown exception leaves isSuccess
    * false and skips both the cache entry and the broadcast.
    */
   public static boolean addFavorite(final Context context, final Track track, final String plName) {
      final ContentResolver resolver = context.getContentResolver();
      final ContentValues cv = new ContentValues();
      cv.put("playlist_name", plName);
      cv.put("track_id", track.id);
      cv.put("track_name", track.title);
      cv.put("stream", track.path);
      cv.put("artwork", track.subtitle);
      cv.put("channel_id", track.bucketId);
      cv.put("channel_title", track.bucketName);
      cv.put("type", track.source);
      cv.put("publishedAt", track.dateAdded);
      cv.put("track_duration", track.duration);
      boolean isSuccess =false;
      try {
         final Uri uri = resolver.insert(MyProvider.FAVORITE_URI, cv);
         isSuccess = uri != null;
         if (isSuccess){
            MyApp.getInstance().cache.putIfAbsent(track.id, track.source);
            context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true));
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return isSuccess;
   }


   /**
    * playlist_name is UNIQUE in table_playlist. A duplicate name makes SQLiteDatabase.insert
    * return -1, the provider then returns null, and this method returns false; exceptions are
    * discarded the same way.
    */
   public static boolean createPlaylist(final Context context, final String name) {
      final ContentResolver cr = context.getContentResolver();
      final ContentValues cv = new ContentValues(1);
      cv.put("playlist_name", name);
      Uri result;
      try {
         result = cr.insert(MyProvider.PLAYLIST_URI, cv);
         if (result != null) return true;
      } catch (Exception ignored) {
      }
      return false;
   }


   /**
    * A null or empty name returns false with nothing changed. The where clause matches track_id
    * alone, so every favorite row for that track is renamed, in every playlist, and the broadcast
    * goes out only when at least one row changed.
    */
   public static boolean updateFavorite(final Context context, final Track track, final String name) {
      Log.i("editFavorite", track.id);
      try {
         if (!TextUtils.isEmpty(name)) {
            final String where = "track_id = ?";
            final String[] args = {track.id};
            final ContentValues cv = new ContentValues();
            cv.put("track_name", name);
            final ContentResolver cr = context.getContentResolver();
            final int count = cr.update(MyProvider.FAVORITE_URI, cv, where, args);
            if (count > 0) {
               context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true));
            }
            // Also rename the video in the media store
            ContentValues cv2 = new ContentValues();
            cv2.put(MediaStore.Video.Media.TITLE, name);
            // track.id is used as the media store _id here; the result depends only on the
            // favorites update count, even when the media store refuses the rename.
            try {
               cr.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cv2, MediaStore.Video.Media._ID + " = ?", args);
            } catch (Exception e) {
               e.printStackTrace();
            }
            return count > 0;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return false;
   }


   /**
    * Deletes every favorite row with this track id, whichever playlist holds it. Only when
    * something was removed does it drop the id from the cache and notify the main screen.
    */
   public static boolean removeFavorite(final Context context, final String id) {
      boolean isSuccess = false;
      try {
         Log.i("removeFavorite", String.valueOf(id));
         final String[] args = {String.valueOf(id)};
         final int count = context.getContentResolver().delete(MyProvider.FAVORITE_URI, "track_id = ?", args);
         isSuccess = count > 0;
         if (isSuccess){
            MyApp.getInstance().cache.remove(String.valueOf(id));
            context.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true));
         }
      }catch (Exception e){
         e.printStackTrace();
      }
      return isSuccess;
   }

}
