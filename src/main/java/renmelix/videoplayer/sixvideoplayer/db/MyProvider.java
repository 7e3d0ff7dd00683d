/*
 * Serves three SQLite tables, for playlists, favorites and view history, through content URIs,
 * using a UriMatcher to map each URI to a table and running queries and writes on a database
 * opened by the nested helper. A bare table URI works on the whole table with the caller's
 * selection, while a URI ending in a numeric segment narrows the work to one key. Successful
 * inserts and every update and delete notify observers of the given URI. query registers its
 * cursor on that same URI, so open cursors hear about changes. Unknown URIs throw
 * IllegalArgumentException.
 */
package renmelix.videoplayer.sixvideoplayer.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;

public class MyProvider extends ContentProvider{
   public static final Uri BASE_URI = Uri.parse("content://marvella.studiovideo.timeline.authorities_my_provider/");
   public static final Uri PLAYLIST_URI = Uri.parse("content://marvella.studiovideo.timeline.authorities_my_provider/table_playlist");
   public static final Uri FAVORITE_URI = Uri.parse("content://marvella.studiovideo.timeline.authorities_my_provider/table_favorite");
   public static final Uri LAST_VIEW_URI = Uri.parse("content://marvella.studiovideo.timeline.authorities_my_provider/table_last_view");
   /**
    * Returns NO_MATCH (-1) for URIs outside the six patterns below, which sends each switch to its
    * default branch and an IllegalArgumentException.
    */
   private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
   /**
    * Match codes: each odd value names a whole table, and the even value after it names one row of
    * that table.
    */
   private static final int FAVORITE = 1;
   private static final int SINGLE_FAVORITE = 2;
   private static final int PLAYLIST = 3;
   private static final int SINGLE_PLAYLIST = 4;
   private static final int LAST_VIEW = 5;
   private static final int SINGLE_LAST_VIEW = 6;

   static {
      URI_MATCHER.addURI("marvella.studiovideo.timeline.authorities_my_provider", "table_favorite", FAVORITE);
      // '#' matches only digits, so the segment that the methods below concatenate into SQL is
      // always a number.
      URI_MATCHER.addURI("marvella.studiovideo.timeline.authorities_my_provider", "table_favorite/#", SINGLE_FAVORITE);
      URI_MATCHER.addURI("marvella.studiovideo.timeline.authorities_my_provider", "table_playlist", PLAYLIST);
      URI_MATCHER.addURI("marvella.studiovideo.timeline.authorities_my_provider", "table_playlist/#", SINGLE_PLAYLIST);
      URI_MATCHER.addURI("marvella.studiovideo.timeline.authorities_my_provider", "table_last_view", LAST_VIEW);
      URI_MATCHER.addURI("marvella.studiovideo.timeline.authorities_my_provider", "table_last_view/#", SINGLE_LAST_VIEW);

   }

   /**
    * Created in onCreate; every operation opens its database through it.
    */
   private DatabaseHelper dbHelper;

   @Override
   public boolean onCreate() {
      Log.d("AppProvider", "on create DB");
      dbHelper = new DatabaseHelper(getContext());
      return true;
   }

   /**
    * The SINGLE_* cases add the condition _id equal to the last segment on top of the caller's
    * selection, so table_favorite/7 adds _id =7. The notification URI is the requested one, so
    * changes announced on that URI reach this cursor.
    */
   @Override
   public Cursor query(Uri uri, String[] projection, String selection,
                       String[] selectionArgs, String sortOrder) {
      SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
      String table;
      switch (URI_MATCHER.match(uri)) {
         case FAVORITE:
            table = "table_favorite";
            break;
         case SINGLE_FAVORITE:
            table = "table_favorite";
            qb.appendWhere("_id =" + uri.getLastPathSegment());
            break;
         case PLAYLIST:
            table = "table_playlist";
            break;
         case SINGLE_PLAYLIST:
            table = "table_playlist";
            qb.appendWhere("_id =" + uri.getLastPathSegment());
            break;
         case LAST_VIEW:
            table = "table_last_view";
            break;
         case SINGLE_LAST_VIEW:
            table = "table_last_view";
            qb.appendWhere("_id =" + uri.getLastPathSegment());
            break;
         default:
            throw new IllegalArgumentException("Invalid Uri: " + uri);
      }
      Log.i("query", table);
      if (selection != null && selectionArgs != null) {
         Log.i("query", selection);
         Log.i("query", Arrays.toString(selectionArgs));
      }

      qb.setTables(table);
      final SQLiteDatabase db = dbHelper.getReadableDatabase();
      final Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
      c.setNotificationUri(getContext().getContentResolver(), uri);
      return c;
   }

   /**
    * Returns a directory MIME type for table URIs and an item type for single-row URIs, and throws
    * on anything else.
    */
   @Override
   public String getType(Uri uri) {
      switch (URI_MATCHER.match(uri)) {
         case FAVORITE:
            return "vnd.android.cursor.dir/vnd.endcodedev.all_favorite";
         case SINGLE_FAVORITE:
            return "vnd.android.cursor.item/vnd.endcodedev.single_favorite";
         case PLAYLIST:
            return "vnd.android.cursor.dir/vnd.endcodedev.all_playlist";
         case SINGLE_PLAYLIST:
            return "vnd.android.cursor.item/vnd.endcodedev.single_playlist";
         case LAST_VIEW:
            return "vnd.android.cursor.dir/vnd.endcodedev.all_last_view";
         case SINGLE_LAST_VIEW:
            return "vnd.android.cursor.item/vnd.endcodedev.single_last_view";
         default:
            throw new IllegalArgumentException("Unsupported URI: " + uri);
      }
   }

   /**
    * Single-row URIs insert into the same table as their table URI and ignore the segment. When
    * SQLiteDatabase.insert returns -1, for example on a duplicate playlist_name, null is returned
    * and no change is announced. On success the row id is appended to BASE_URI rather than the
    * table URI, so id 12 gives BASE_URI/12.
    */
   @Override
   public Uri insert(Uri uri, ContentValues values) {
      if (values == null) throw new NullPointerException();
      final SQLiteDatabase db = dbHelper.getWritableDatabase();
      String table;
      switch (URI_MATCHER.match(uri)) {
         case SINGLE_FAVORITE:
         case FAVORITE:
            table = "table_favorite";
            break;
         case PLAYLIST:
         case SINGLE_PLAYLIST:
            table = "table_playlist";
            break;
         case LAST_VIEW:
         case SINGLE_LAST_VIEW:
            table = "table_last_view";
            break;
         default:
            throw new IllegalArgumentException("Invalid Uri: " + uri);
      }

      long id = db.insert(table, null, values);
      if (id > 0) {
         Uri rowUri = ContentUris.withAppendedId(BASE_URI, id);
         getContext().getContentResolver().notifyChange(uri, null);
         Log.i("AppProvider", "INSERTED");
         return rowUri;
      }
      Log.i("AppProvider", "NOT INSERTED");
      return null;
   }

   /**
    * For single-row URIs the last segment is ANDed onto the caller's selection. For example,
    * selection playlist_name = ? on table_favorite/42 becomes playlist_name = ? AND track_id = 42.
    * Observers are notified even when no row changed, and the count of updated rows is returned.
    */
   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      String table;
      switch (URI_MATCHER.match(uri)) {
         case FAVORITE:
            table = "table_favorite";
            break;
         // For favorites the segment is matched against track_id, while query matches it against
         // _id.
         case SINGLE_FAVORITE:
            table = "table_favorite";
            String idStr = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
               selection = "track_id = " + idStr;
            } else {
               selection += " AND track_id = " + idStr;
            }
            break;
         case PLAYLIST:
            table = "table_playlist";
            break;
         // For playlists the path segment is matched against _id.
         case SINGLE_PLAYLIST:
            table = "table_playlist";
            String pId = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
               selection = "_id = " + pId;
            } else {
               selection += " AND _id = " + pId;
            }
            break;
         case LAST_VIEW:
            table = "table_last_view";
            break;
         // History updates match the segment on _id, whereas delete matches it on track_id.
         case SINGLE_LAST_VIEW:
            table = "table_last_view";
            String lId = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
               selection = " _id = " + lId;
            } else {
               selection += " AND _id = " + lId;
            }
            break;
         default:
            throw new IllegalArgumentException("Wrong URI: " + uri);
      }
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      int count = db.update(table, values, selection, selectionArgs);
      getContext().getContentResolver().notifyChange(uri, null);
      return count;
   }

   /**
    * Builds the selection the same way as update and returns the number of deleted rows. A null
    * selection on a table URI makes SQLiteDatabase.delete remove every row of that table.
    */
   @Override
   public int delete(Uri uri, String selection, String[] selectionArgs) {
      String table;
      switch (URI_MATCHER.match(uri)) {
         case FAVORITE:
            table = "table_favorite";
            break;
         case SINGLE_FAVORITE:
            table = "table_favorite";
            String idStr = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
               selection = "track_id = " + idStr;
            } else {
               selection += " AND " + "track_id = " + idStr;
            }
            break;
         case PLAYLIST:
            table = "table_playlist";
            break;
         // As in update, playlist deletes match the segment on _id.
         case SINGLE_PLAYLIST:
            table = "table_playlist";
            String pId = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
               selection = "_id = " + pId;
            } else {
               selection += " AND " + "_id = " + pId;
            }
            break;
         case LAST_VIEW:
            table = "table_last_view";
            break;
         // The segment is taken as a track_id here, so table_last_view/5 deletes every history row
         // for track 5.
         case SINGLE_LAST_VIEW:
            table = "table_last_view";
            String lId = uri.getLastPathSegment();
            if (TextUtils.isEmpty(selection)) {
               selection = "track_id = " + lId;
            } else {
               selection += " AND " + "track_id = " + lId;
            }
            break;
         default:
            throw new IllegalArgumentException("Wrong URI: " + uri);
      }
      SQLiteDatabase db = dbHelper.getWritableDatabase();
      final int count = db.delete(table, selection, selectionArgs);
      getContext().getContentResolver().notifyChange(uri, null);
      return count;
   }

   /**
    * Opens db_watch_video at version 1. SQLiteOpenHelper calls onCreate on first open, and calls
    * onUpgrade only when the version passed here is higher than the stored one.
    */
   static final class DatabaseHelper extends SQLiteOpenHelper {

      public DatabaseHelper(Context context) {
         super(context, "db_watch_video", null, 1);
      }

      @Override
      public final void onCreate(SQLiteDatabase db) {
         db.execSQL("CREATE TABLE IF NOT EXISTS table_playlist ( _id INTEGER PRIMARY KEY AUTOINCREMENT," +
           "playlist_name VARCHAR UNIQUE);");

         // Rows are keyed by _id but looked up by track_id. Neither track_id nor playlist_name is
         // unique, so one track can sit in several playlists.
         db.execSQL("CREATE TABLE IF NOT EXISTS table_favorite ( _id INTEGER PRIMARY KEY AUTOINCREMENT, " +
           "position_video INTEGER DEFAULT 0, position_playlist INTEGER DEFAULT 0, other VARCHAR, " +
           "playlist_name VARCHAR, type VARCHAR, channel_id VARCHAR, channel_title VARCHAR, " +
           "track_id VARCHAR, track_name VARCHAR, track_duration VARCHAR, stream VARCHAR, artwork VARCHAR, " +
           "publishedAt VARCHAR, date_added DATETIME DEFAULT CURRENT_TIMESTAMP);");

         db.execSQL("CREATE TABLE IF NOT EXISTS table_last_view ( _id INTEGER PRIMARY KEY AUTOINCREMENT, other VARCHAR, " +
           "track_id VARCHAR, date_added DATETIME DEFAULT CURRENT_TIMESTAMP);");
      }

      /**
       * Re-runs onCreate, whose IF NOT EXISTS clauses create only missing tables; existing tables
       * keep their rows and their old columns.
       */
      @Override
      public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
         Log.i("AppProvider", "on upgrade table");
         onCreate(db);
      }
   }
}
