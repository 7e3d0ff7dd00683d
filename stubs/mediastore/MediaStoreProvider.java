/*
 * Serves only the external video table, from one SQLite table that scan() fills file by file.
 * Unlike the platform's media provider, getType always gives null, and any other URI throws
 * IllegalArgumentException, even a single video's URI with its id appended.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * Stand-in for the device's media store (its video index), for the authority "media" under
 * Robolectric: one SQLite table behind MediaStore.Video.Media.EXTERNAL_CONTENT_URI with the
 * columns the app reads, and scan(), the media scanner's work of indexing a folder's videos.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final Uri VIDEOS = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media_store", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, title TEXT,"
                        + " _display_name TEXT, _size INTEGER, date_added INTEGER, duration INTEGER, width INTEGER,"
                        + " height INTEGER, bucket_id TEXT, bucket_display_name TEXT, mime_type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static void check(Uri uri) {
        if (!VIDEOS.equals(uri)) throw new IllegalArgumentException("Unknown URI: " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        check(uri);
        Cursor cursor = helper.getReadableDatabase().query("video", projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        check(uri);
        long id = helper.getWritableDatabase().insert("video", null, values);
        if (id < 0) return null;
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        check(uri);
        int count = helper.getWritableDatabase().update("video", values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        check(uri);
        int count = helper.getWritableDatabase().delete("video", selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** Indexes every video file under the folder, as the media scanner does. */
    public static void scan(Context context, File folder) {
        File[] files = folder.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                scan(context, file);
                continue;
            }
            String name = file.getName();
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    name.substring(name.lastIndexOf('.') + 1).toLowerCase());
            if (type != null && type.startsWith("video/")) {
                context.getContentResolver().insert(VIDEOS, describe(file, type));
            }
        }
    }

    private static ContentValues describe(File file, String type) {
        String name = file.getName();
        File parent = file.getParentFile();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.TITLE, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.DATE_ADDED, file.lastModified() / 1000);
        values.put(MediaStore.Video.Media.MIME_TYPE, type);
        values.put(MediaStore.Video.Media.BUCKET_ID, String.valueOf(parent.getAbsolutePath().toLowerCase().hashCode()));
        values.put(MediaStore.Video.Media.BUCKET_DISPLAY_NAME, parent.getName());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            values.put(MediaStore.Video.Media.DURATION, number(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION));
            values.put(MediaStore.Video.Media.WIDTH, number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            values.put(MediaStore.Video.Media.HEIGHT, number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            retriever.release();
        } catch (Exception e) {
            values.put(MediaStore.Video.Media.DURATION, 0);
        }
        return values;
    }

    private static long number(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        return value == null ? 0 : Long.parseLong(value);
    }
}
