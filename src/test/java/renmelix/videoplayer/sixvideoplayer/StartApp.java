package renmelix.videoplayer.sixvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
        Videos.until(splash::isFinishing);
        // Its 2 s fade-in is over by now; Robolectric's software drawing leaves the image at the
        // first frame's alpha, so the end state is drawn, as a phone shows it.
        splash.findViewById(R.id.iv).clearAnimation();
        splash.findViewById(R.id.tv).clearAnimation();
        show(splash);
        Intent next = shadowOf(splash).getNextStartedActivity();
        show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get());
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + name);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn: " + png.getAbsolutePath());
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
