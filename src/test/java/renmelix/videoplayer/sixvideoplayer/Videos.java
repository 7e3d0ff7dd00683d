package renmelix.videoplayer.sixvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import mediastore.MediaStoreProvider;

/** Test helpers: the media store stand-in holding the test's own video files, and waiting. */
public final class Videos {

    /**
     * Registers the media store stand-in and indexes new files under a fresh folder, e.g.
     * "Trips/beach.mp4"; the n-th file is n KB long. Returns the folder.
     */
    public static File store(String... names) throws IOException {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File root = Files.createTempDirectory("videos").toFile();
        for (int i = 0; i < names.length; i++) {
            File file = new File(root, names[i]);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[1024 * (i + 1)]);
        }
        MediaStoreProvider.scan(RuntimeEnvironment.getApplication(), root);
        return root;
    }

    /** Runs the main looper, letting worker threads finish, until the condition holds (5 s at most). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 5 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
