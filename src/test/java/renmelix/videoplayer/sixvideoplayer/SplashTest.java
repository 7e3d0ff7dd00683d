/*
 * Launches the splash through the package's launch intent and checks its name, image and animated
 * text. It then polls until the splash finishes and expects it to have started MainActivity.
 */
package renmelix.videoplayer.sixvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher shows the splash and opens the home after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void launcherShowsSplashThenOpensHome() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Sixvideoplayer_Splash splash = (Sixvideoplayer_Splash) Robolectric
                .buildActivity(Sixvideoplayer_Splash.class, launch).create().get();
        TextView text = splash.findViewById(R.id.tv);
        assertEquals(splash.getString(R.string.app_name), text.getText().toString());
        assertNotNull(((ImageView) splash.findViewById(R.id.iv)).getDrawable());
        assertNotNull(text.getAnimation());

        // 2500 ms is the lower bound, below the full 3 s, which leaves slack for timing.
        long start = System.currentTimeMillis();
        Videos.until(() -> splash.isFinishing());
        assertTrue(System.currentTimeMillis() - start >= 2500);
        // The next intent the splash started names the home screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
