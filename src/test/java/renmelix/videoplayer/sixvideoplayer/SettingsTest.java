/*
 * Tests the settings screen. tap taps a preference by key and returns the activity it started. The
 * tests check BaseActivity's static fields, what MyApp.onCreate reloads into them, and the
 * orientation and keep-screen-on flag that screens then apply. Because those fields are static,
 * reset puts them back to defaults after every test.
 */
package renmelix.videoplayer.sixvideoplayer;

import static android.content.pm.ActivityInfo.*;
import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import renmelix.videoplayer.sixvideoplayer.app.MyApp;
import renmelix.videoplayer.sixvideoplayer.app.SettingsActivity;

/** The settings screen, and its values read by MyApp and BaseActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Field initializers run once per test instance, so each test gets a freshly set-up settings
     * screen.
     */
    private final ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
    /**
     * The preference fragment sits in the activity's content view.
     */
    private final PreferenceFragment prefs = (PreferenceFragment) screen.get().getFragmentManager()
            .findFragmentById(android.R.id.content);
    private final MyApp app = (MyApp) RuntimeEnvironment.getApplication();
    /**
     * The store link that the share, rate and update entries are expected to use.
     */
    private final String link = "https://market.android.com/details?id=" + app.getPackageName();

    /**
     * Defaults restored here: embedded player and next-video on, portrait lock and keep-screen-on
     * off, layout 0, and no pending restart.
     */
    @After
    public void reset() {
        BaseActivity.embeddedPlayer = BaseActivity.switchToNextVideo = true;
        BaseActivity.portraitLock = BaseActivity.keepScreenOn = false;
        BaseActivity.layoutMode = 0;
        ReflectionHelpers.setStaticField(SettingsActivity.class, "restartNeeded", false);
    }

    /**
     * Idling lets the click's posted work finish before the started intent is read; the result is
     * null if nothing was started.
     */
    private Intent tap(String key) {
        prefs.findPreference(key).performClick(prefs.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen.get()).getNextStartedActivity();
    }

    /**
     * Returns the home screen's requested orientation and its keep-screen-on bit, which is 0 when
     * clear.
     */
    private static int[] home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).create().get();
        return new int[] {home.getRequestedOrientation(), home.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON};
    }

    @Test
    public void layoutChoiceSetsModeAndRestartsApp() {
        Preference layout = prefs.findPreference("layout");
        assertEquals("List", layout.getSummary());
        tap("layout");
        // Item 2 of the layout dialog is Grid of 3, giving mode 2.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, BaseActivity.layoutMode);
        assertEquals("Grid of 3", layout.getSummary());
        // Destroying the screen after a layout change starts the splash, restarting the app.
        screen.pause().stop().destroy();
        assertEquals(Sixvideoplayer_Splash.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Clearing the static and rerunning onCreate shows the choice was stored and is read back
        // at startup.
        BaseActivity.layoutMode = 0;
        app.onCreate();
        assertEquals(2, BaseActivity.layoutMode);
    }

    @Test
    public void shareRateAndUpdateUseStoreLink() {
        Intent chooser = tap("share_app");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
        for (String key : new String[] {"rate_app", "check_for_update"}) {
            Intent view = tap(key);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(link, view.getDataString());
        }
    }

    @Test
    public void checkboxesTakeEffectInAppAndScreens() {
        // Before any change there is no orientation lock and keep-screen-on is off.
        assertArrayEquals(new int[] {SCREEN_ORIENTATION_UNSPECIFIED, 0}, home());
        // One tap flips each checkbox from its default.
        for (String key : new String[] {"main_video_viewer", "switch_to_next_video", "portrait_mode_off", "sleep_mode_off"}) tap(key);
        app.onCreate();
        assertFalse(BaseActivity.embeddedPlayer);
        assertFalse(BaseActivity.switchToNextVideo);
        assertTrue(BaseActivity.portraitLock);
        assertTrue(BaseActivity.keepScreenOn);
        assertArrayEquals(new int[] {SCREEN_ORIENTATION_PORTRAIT, FLAG_KEEP_SCREEN_ON}, home());
        // Keep-screen-on is applied by each video screen too, not only by home.
        for (Class<? extends Activity> videoScreen : List.of(sixvideoplayer_mainactivity.class,
                sixvideoplayer_allvideo.class, sixvideoplayer_allfolder.class)) {
            assertEquals(FLAG_KEEP_SCREEN_ON, Robolectric.buildActivity(videoScreen).create().get()
                    .getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON);
        }
    }
}
