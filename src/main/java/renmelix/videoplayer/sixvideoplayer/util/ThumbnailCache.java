/*
 * Holds the covers directory and a shared key map, and shows a video's stored PNG cover in an
 * ImageView through Glide. File names come from coverFileName, the same scheme SetupService uses
 * when writing covers. A key present in the map, or a missing or unreadable file, means nothing is
 * loaded and the view is left unchanged.
 */
package renmelix.videoplayer.sixvideoplayer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import renmelix.videoplayer.sixvideoplayer.R;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public final class ThumbnailCache {

    private Context context;
    private Bitmap placeholder;
    public ConcurrentHashMap<String, Object> cache;

    private File coverDir;

    /**
     * Static, so it is shared by all instances. Each constructor call sets it to ARGB_8888 without
     * dithering before the placeholder is decoded.
     */
    public static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

    public ThumbnailCache(Context context){
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        decodeOptions.inDither = false;
        cache = new ConcurrentHashMap<>();
        this.context = context;
        placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.add_drop_shadow_image, decodeOptions);

        coverDir = context.getDir("covers", Context.MODE_PRIVATE);
    }

    public static String coverFileName(String trackPath){
        // Two paths with the same hashCode map to the same file name.
        return "video_"+trackPath.hashCode()+".png";
    }

    private File coverFile(String filename){
        return new File(coverDir, filename);
    }

    private void loadCover(String filename, final ImageView imageView) {
        if(cache.containsKey(filename))return;
        File coverFile = coverFile(filename);
        if(!coverFile.exists() || !coverFile.canRead())return;

        Glide.with(context).load("file:///"+coverFile.getAbsolutePath())
                .into(imageView);
    }

    public final void showCover(String path, final ImageView imageView) {
        loadCover(coverFileName(path), imageView);
    }
}
