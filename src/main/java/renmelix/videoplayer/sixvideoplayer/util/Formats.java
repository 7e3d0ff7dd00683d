/*
 * Static helpers for reading and writing ints in activity or default preferences. They also format
 * byte counts, durations in seconds, epoch seconds as UTC dates, and string resources wrapped in
 * HTML bold tags.
 */
package renmelix.videoplayer.sixvideoplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class Formats {

    public static int readActivityPref(Activity activity, String key){
        SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // exp is the largest power of 1024 that fits. For example, 1,536,000 bytes gives a log
        // ratio of 2.05, so exp is 2, the letter is M, and the result is 1.5 MB. Values under 1024
        // return early, so exp is at least 1 and charAt(exp-1) stays in range.
        int exp = (int) (Math.log(bytes) / Math.log(1024));
        String pre = ("KMGTPE").charAt(exp-1) + "";
        return String.format("%.1f %sB", bytes / Math.pow(1024, exp), pre);

    }


    public static String formatDuration(long duration_time) {
        // The input is whole seconds, not ms. For example, 3725 gives 1:02:05 and 125 gives 02:05;
        // hours are not zero-padded.
        int totalSecs = (int)duration_time;
        int hours = totalSecs / 3600;
        int minutes = (totalSecs % 3600) / 60;
        int seconds = totalSecs % 60;

        StringBuilder duration = new StringBuilder();
        if (hours>0)
            duration.append(String.valueOf(hours)).append(":");
        duration.append(minutes < 10 ? "0" + String.valueOf(minutes) : String.valueOf(minutes)).append(":")
                .append(seconds < 10 ? "0" + String.valueOf(seconds) : String.valueOf(seconds));
        return duration.toString();
    }

    public static void writeActivityPref(Activity activity, String key, int num){
        SharedPreferences sp = activity.getPreferences(Context.MODE_PRIVATE);
        // commit writes synchronously and blocks until the value is saved.
        sp.edit().putInt(key, num).commit();
    }

    public static void writePref(Context context, String key, int num){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        sp.edit().putInt(key, num).commit();
    }

    public static String formatDate(long date_time)
    {
        // Seconds since the epoch are scaled to ms. Formatting in UTC keeps the date from shifting
        // with the device time zone.
        Date date = new Date(date_time * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(date);
    }

    public static String htmlBold(Context context,int id){
        return "<b>"+context.getString(id)+"</b>";
    }

}
