/*
 * Runs background setup in three steps, each in its own try block so a failure in one still lets
 * the next run. First it writes a PNG cover into the private covers directory for every MediaStore
 * video that lacks one. Then it reloads the app's favourites map from the provider. Last, it
 * clears the last-viewed table once that table holds more than 100 rows. The cover step shares its
 * key map with ThumbnailCache, so names marked here are also skipped there. A static flag makes a
 * request that arrives mid-run return at once.
 */
package renmelix.videoplayer.sixvideoplayer.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import renmelix.videoplayer.sixvideoplayer.app.MyApp;
import renmelix.videoplayer.sixvideoplayer.db.MyProvider;
import renmelix.videoplayer.sixvideoplayer.util.ThumbnailCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SetupService extends IntentService {

    /**
     * Used as the value for every key marked in cachedKeys. ConcurrentHashMap rejects null values,
     * so a shared object is needed.
     */
    private Object lock = new Object();
    private ThumbnailCache thumbCache;
    /**
     * The same map instance as the ThumbnailCache cache, taken in onCreate. A key present means
     * the cover for that file name is neither made here nor loaded there.
     */
    private ConcurrentHashMap<String, Object> cachedKeys;
    private File coverDir;

    /**
     * Static, so it is shared by every instance in the process. onDestroy clears it so that a
     * destroyed run does not leave it set.
     */
    private static AtomicBoolean busy = new AtomicBoolean();

    public SetupService() {
        super("SetupService");
    }

    public SetupService(String str) {
        super("SetupService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        thumbCache = MyApp.getInstance().helper;
        cachedKeys = thumbCache.cache;
        coverDir = getDir("covers", Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroy() {
        busy.set(false);
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // If a run is marked in progress, this request is dropped rather than waiting.
        if(busy.get())return;

        busy.set(true);


        try {
            String[] projection = {
                    MediaStore.Video.Media.DATA
            };
            Cursor cur		= getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);

            if(cur!=null && cur.moveToFirst() )
            {
                do
                {
                    try{
                        String path = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.DATA));
                        // The name is built from the path's hashCode (video_<hash>.png), the same
                        // name ThumbnailCache looks up.
                        String filename = ThumbnailCache.coverFileName(path);

                        String test = "fail";
                        if(!cachedKeys.containsKey(filename)){

                            File coverFile = new File(coverDir, filename);

                            // An existing file is left alone, so each path gets a cover once and a
                            // rescan costs only a file check.
                            if(!coverFile.exists()){

                                Bitmap coverBmp =
                                        ThumbnailUtils.createVideoThumbnail(path,
                                                MediaStore.Video.Thumbnails.MINI_KIND);

                                // A video with no decodable frame is marked in cachedKeys, so
                                // later runs in this process skip it and ThumbnailCache loads
                                // nothing for it. In a do-while, continue still evaluates
                                // moveToNext.
                                if(coverBmp==null){
                                    cachedKeys.put(filename, lock);
                                    continue;
                                }
                                Log.i("initThumb()","cache data\n"+coverFile.getAbsolutePath());
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                // PNG is lossless, so the quality of 100 has no effect. The bytes
                                // are gathered in memory and then written in one call.
                                coverBmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                byte[] byteArray = bos.toByteArray();
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(coverFile);
                                    fos.write(byteArray);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                    // A part-written cover is removed, so a later scan makes it again.
                                    coverFile.delete();
                                }
                                finally {
                                    if (fos != null)
                                        try {
                                            fos.flush();
                                            fos.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                }
                                continue;
                            }else test = "exist";
                        }
                        // Logs "fail" when the key was already in cachedKeys and "exist" when the
                        // file was already on disk.
                        Log.i("initThumb()",test);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }while(cur.moveToNext());
            }
            if (cur != null) cur.close();
        } catch(Exception e)
        {
            e.printStackTrace();
        }


        try {

            Cursor cur		= this.getContentResolver().query(MyProvider.FAVORITE_URI,
                    new String[]{"track_id", "type"},
                    null, null, null);
            MyApp app = MyApp.getInstance();
            // The map is cleared before the refill so favourites removed from the provider do not
            // linger in the app map.
            app.cache.clear();
            if( cur != null && cur.moveToFirst() ) {
                String trackId;
                String type;

                do {
                    trackId = cur.getString(cur.getColumnIndex("track_id"));
                    type = cur.getString(cur.getColumnIndex("type"));
                    // putIfAbsent keeps the first type seen when a track_id repeats.
                    app.cache.putIfAbsent(trackId, type);
                }
                while (cur.moveToNext());

            }
            if (cur != null) cur.close();
        } catch(Exception e)
        {
            e.printStackTrace();
        }

        try {
            ContentResolver cr = getContentResolver();
            Cursor c = cr.query(MyProvider.LAST_VIEW_URI,
                        new String[]{"_id"},
                        null,
                        null,
                        null);

            // Only the row count is used. Above 100 rows the whole table is deleted rather than
            // trimmed, so 101 rows become 0.
            if (c != null && c.getCount() > 100){
                cr.delete(MyProvider.LAST_VIEW_URI, null, null);
            }
            if (c != null) c.close();

        } catch(Exception e)
        {
            e.printStackTrace();
        }

        // The flag is cleared here as well as in onDestroy, so a later intent in the same service
        // lifetime is processed.
        busy.set(false);
    }
}
