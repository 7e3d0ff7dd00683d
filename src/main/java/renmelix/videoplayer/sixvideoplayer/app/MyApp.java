/*
 * Creates the app-wide singleton, installs MultiDex, builds a ThumbnailCache, and creates a shared
 * string map. It then copies stored user preferences into BaseActivity's static settings, so
 * screens read them without touching SharedPreferences. Missing keys fall back to the defaults
 * given here.
 */
package renmelix.videoplayer.sixvideoplayer.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;

import renmelix.videoplayer.sixvideoplayer.BaseActivity;
import renmelix.videoplayer.sixvideoplayer.Model.PrefKeys;
import renmelix.videoplayer.sixvideoplayer.util.ThumbnailCache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Android Application
 */
public class MyApp extends Application {
	public ThumbnailCache helper;
public ConcurrentHashMap<String,String> cache=new ConcurrentHashMap<String,String>();
	private static MyApp instance;

	/**
	 * Gets this application instance
	 */
	public static MyApp getInstance() {
		return instance;
	}


	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installing here, in attachBaseContext, loads the secondary dex files before onCreate or
		// any other app code runs.
		MultiDex.install(this);
		
	}

	@Override
	public void onCreate() {

		super.onCreate();
		// Assigned in onCreate, so getInstance returns null until the application has been
		// created.
		instance = this;
		helper=new ThumbnailCache(this);

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		BaseActivity.embeddedPlayer = preferences.getBoolean(
				"main_video_viewer", true);
		BaseActivity.switchToNextVideo = preferences.getBoolean(
				"switch_to_next_video", true);
		BaseActivity.portraitLock = preferences.getBoolean(
				"portrait_mode_off", false);
		BaseActivity.keepScreenOn = preferences.getBoolean(
				"sleep_mode_off", false);

		// The search order is stored as an int under this key, defaulting to 0.
		String key = PrefKeys.searchOrdersKey;
		BaseActivity.searchOrder = PreferenceManager
				.getDefaultSharedPreferences(this).getInt(key, 0);

		// The layout list stores its value as a string, so it is parsed here. For example, "2"
		// gives layoutMode 2, which getLayoutForMode maps to fragment_grid3.
		BaseActivity.layoutMode = Integer.valueOf(preferences.getString(
				"layout", "0"));
	}

}
