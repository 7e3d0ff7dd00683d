package renmelix.videoplayer.sixvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import mediastore.MediaStoreProvider;

/**
 * The host's start of the app, not a test: mvn -q test -Dtest=StartApp -Dvideos=FOLDER. The media
 * store stand-in indexes the folder's videos, the launcher starts as on a phone, and each screen
 * reached is printed with its texts and drawn to target/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        String videos = System.getProperty("videos", "");
        if (!videos.isEmpty()) MediaStoreProvider.scan(RuntimeEnvironment.getApplication(), new File(videos));

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(Sixvideoplayer_Splash.class, launch).setup().get();
        // A first frame starts the splash's fade-in; the clock then moves past it.
        draw(splash.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        show(splash);
        Videos.until(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get());
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + name);
        printTexts(root);
        Bitmap bitmap = draw(root);
        File png = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn: " + png.getAbsolutePath());
    }

    private static Bitmap draw(View root) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
