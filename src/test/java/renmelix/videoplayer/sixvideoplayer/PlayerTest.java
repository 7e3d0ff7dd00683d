/*
 * Robolectric tests for playback: a row's play button in the all-video list, VideoViewActivity,
 * and FloatingViewService's overlay window. videos() builds the three extras both players read,
 * and assertStarted() checks a started intent against them. BaseActivity.switchToNextVideo is
 * static, so reset() sets it back to true after each test. The overlay test reaches the service's
 * view through the shadow WindowManager, and it runs the main looper so the periodic clock updates
 * happen.
 */
package renmelix.videoplayer.sixvideoplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.*;
import java.io.File;
import java.util.*;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import renmelix.videoplayer.sixvideoplayer.model.VideoInfo;
import renmelix.videoplayer.sixvideoplayer.player_video.VideoViewActivity;
import renmelix.videoplayer.sixvideoplayer.services.FloatingViewService;

/** A row's play button, the embedded player and the floating player. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @After
    public void reset() {
        BaseActivity.switchToNextVideo = true;
    }

    /**
     * Each entry has a duration of 125000, and its title is the path minus its first character, so
     * /a is titled a.
     */
    private static Intent videos(Class<?> to, int position, int from, String... paths) {
        ArrayList<VideoInfo> list = new ArrayList<>();
        for (String p : paths) {
            VideoInfo v = new VideoInfo();
            v.title = p.substring(1);
            v.path = p;
            v.duration = 125000;
            list.add(v);
        }
        return new Intent(RuntimeEnvironment.getApplication(), to).putExtra("EXTRA_VIDEOS", list)
                .putExtra("EXTRA_POSITION", position).putExtra("START_FROM", from);
    }

    private static void assertStarted(Intent i, Class<?> to, int position, int from, String... paths) {
        assertEquals(to.getName(), i.getComponent().getClassName());
        assertEquals(List.of(paths), ((ArrayList<VideoInfo>) i.getSerializableExtra("EXTRA_VIDEOS")).stream()
                .map(v -> v.path).collect(Collectors.toList()));
        // A missing extra reads as 0 here, so an expected 0 also matches an intent that lacks it.
        assertEquals(position, i.getIntExtra("EXTRA_POSITION", 0));
        assertEquals(from, i.getIntExtra("START_FROM", 0));
    }

    private static void assertPlays(VideoView view, String path, int at) {
        assertEquals(path, shadowOf(view).getVideoPath());
        // getCurrentPosition reports the last seek here, so at checks where playback began.
        assertEquals(at, view.getCurrentPosition());
        assertTrue(view.isPlaying());
    }

    @Test
    public void playButtonQueuesRowAndRowsAfter() throws Exception {
        File root = Videos.store("A/a.mp4", "B/b.mp4", "C/c.mp4");
        Activity a = Robolectric.buildActivity(sixvideoplayer_allvideo.class).setup().get();
        AbsListView list = a.findViewById(R.id.grid);
        Videos.until(() -> list.getChildCount() == 3);
        // Pressing play on row 1 (B) queues that row and the rows after it, so the intent holds B
        // and C at position 0 with no start offset.
        list.getChildAt(1).findViewById(R.id.playbu).performClick();
        assertStarted(shadowOf(a).getNextStartedActivity(), VideoViewActivity.class, 0, 0,
                new File(root, "B/b.mp4").getPath(), new File(root, "C/c.mp4").getPath());
    }

    @Test
    public void playerPlaysNextAndPopsUp() {
        VideoViewActivity p = Robolectric.buildActivity(VideoViewActivity.class,
                videos(VideoViewActivity.class, 0, 5000, "/a", "/b", "/c")).setup().get();
        VideoView view = p.findViewById(R.id.videoView);
        TextView title = p.findViewById(R.id.title);
        assertPlays(view, "/a", 5000);
        assertEquals("a", title.getText().toString());
        // Firing completion by hand, with a next video available, moves to /b from 0 and updates
        // the title.
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertPlays(view, "/b", 0);
        assertEquals("b", title.getText().toString());
        // The seek sets the time the popup hands over, along with index 1 and the unchanged list.
        view.seekTo(7000);
        p.findViewById(R.id.popup).performClick();
        assertStarted(shadowOf(p).getNextStartedService(), FloatingViewService.class, 1, 7000, "/a", "/b", "/c");
        // Handing over also finishes the activity.
        assertTrue(p.isFinishing());
    }

    @Test
    public void playerClosesAtEndWithoutNextOrAtLastVideo() {
        // Two cases: position 1 of two with switchToNextVideo on is the last video, and position 0
        // with it off has a next video it may not use. Both must finish on completion.
        for (int position = 1; position >= 0; position--) {
            BaseActivity.switchToNextVideo = position == 1;
            VideoViewActivity p = Robolectric.buildActivity(VideoViewActivity.class,
                    videos(VideoViewActivity.class, position, 0, "/a", "/b")).setup().get();
            shadowOf((VideoView) p.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(null);
            assertTrue(p.isFinishing());
        }
    }

    @Test
    public void floatingPlayerOverlay() {
        Intent in = videos(FloatingViewService.class, 1, 5000, "/a", "/b");
        // create followed by startCommand with start id 1 shows the overlay for video 1 from 5000
        // ms.
        ServiceController<FloatingViewService> c = Robolectric.buildService(FloatingViewService.class, in).create()
                .startCommand(0, 1);
        // The shadow WindowManager records the views added to it, so the overlay root is its first
        // view.
        ShadowWindowManagerImpl wm = Shadow.extract(c.get().getSystemService(Activity.WINDOW_SERVICE));
        View root = wm.getViews().get(0);
        assertTrue(root.isAttachedToWindow());
        assertEquals("b", ((TextView) root.findViewById(R.id.line1)).getText().toString());
        VideoView view = root.findViewById(R.id.radio);
        assertPlays(view, "/b", 5000);
        TextView clock = root.findViewById(R.id.custom);
        // Running the main looper for 200 ms lets the periodic update write the clock: 5000 ms
        // shows as 00:05.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("00:05", clock.getText().toString());
        // With a duration of 200000 and a position of 65000, the next tick shows 01:05 and sets
        // the bar's max and progress in milliseconds.
        shadowOf(view).setDuration(200000);
        view.seekTo(65000);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("01:05", clock.getText().toString());
        SeekBar bar = root.findViewById(R.id.wrap_content);
        assertEquals(200000, bar.getMax());
        assertEquals(65000, bar.getProgress());

        ImageView play = root.findViewById(R.id.progress_circular);
        // The control toggles: the first click pauses and shows ic_arrow_back, and the second
        // resumes and shows ic_action_share.
        play.performClick();
        assertFalse(view.isPlaying());
        assertEquals(R.drawable.ic_arrow_back, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(view.isPlaying());
        assertEquals(R.drawable.ic_action_share, shadowOf(play.getDrawable()).getCreatedFromResId());

        View scroll = root.findViewById(R.id.scroll);
        // A drag from (10,10) to (60,90) moves the window by the same offsets, so its layout
        // params end at x 50 and y 80.
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 60, 90, 0));
        assertEquals(50, ((WindowManager.LayoutParams) root.getLayoutParams()).x);
        assertEquals(80, ((WindowManager.LayoutParams) root.getLayoutParams()).y);

        // Going full screen starts VideoViewActivity at index 1 from the current 65000 ms and
        // stops the service.
        root.findViewById(R.id.open_full_video).performClick();
        assertStarted(shadowOf(c.get()).getNextStartedActivity(), VideoViewActivity.class, 1, 65000, "/a", "/b");
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
        // Destroying the service removes its overlay from the window manager.
        c.destroy();
        assertTrue(wm.getViews().isEmpty());

        // A second start command to a running service must not add a second overlay.
        c = Robolectric.buildService(FloatingViewService.class, in).create().startCommand(0, 1).startCommand(0, 2);
        assertEquals(1, wm.getViews().size());
        // Close also stops the service itself.
        wm.getViews().get(0).findViewById(R.id.close_btn).performClick();
        assertTrue(shadowOf(c.get()).isStoppedBySelf());
    }
}
