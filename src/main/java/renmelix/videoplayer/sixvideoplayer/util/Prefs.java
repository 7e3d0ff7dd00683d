/*
 * Reads and writes ints in the default shared preferences. writePref stores a video's rowId under
 * its path, so readPrefInt with that path returns the rowId, or 0 if nothing was stored.
 */
package renmelix.videoplayer.sixvideoplayer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import renmelix.videoplayer.sixvideoplayer.model.VideoInfo;

public final class Prefs {

    public static int readPrefInt(Context context, String key){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt(key, 0);
    }

    public static void writePref(Context context, VideoInfo video){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(video.path, video.rowId).commit();
    }
}
