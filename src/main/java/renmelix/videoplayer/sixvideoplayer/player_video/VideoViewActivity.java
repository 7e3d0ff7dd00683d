/*
 * Plays a list of videos one at a time in a VideoView. play() is the only place an item starts: it
 * records the index in position, sets the title and path, seeks, then starts. Both onCreate and
 * the completion listener go through it. position and videos are the state the popup handler reads
 * when it hands playback to the service.
 */
package renmelix.videoplayer.sixvideoplayer.player_video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import renmelix.videoplayer.sixvideoplayer.BaseActivity;
import renmelix.videoplayer.sixvideoplayer.R;
import renmelix.videoplayer.sixvideoplayer.model.VideoInfo;
import renmelix.videoplayer.sixvideoplayer.services.FloatingViewService;

import java.util.ArrayList;

/**
 * Embedded player: plays "EXTRA_VIDEOS" from "EXTRA_POSITION", starting at "START_FROM" ms. At the
 * end of a video it plays the next one when switchToNextVideo is on, else it closes. The popup control
 * hands the list, the position and the current time to FloatingViewService.
 */
public class VideoViewActivity extends BaseActivity implements View.OnClickListener {
    private ArrayList<VideoInfo> videos;
    private int position;
    private VideoView videoView;
    private TextView title;

    @Override
    public void onClick(View view) {
        startService(new Intent(this, FloatingViewService.class)
                .putExtra("EXTRA_VIDEOS", videos)
                .putExtra("EXTRA_POSITION", position)
                .putExtra("START_FROM", videoView.getCurrentPosition()));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        Intent intent = getIntent();
        // The list is needed before play() runs, because play() indexes it at once and both
        // handlers read it later.
        videos = (ArrayList<VideoInfo>) intent.getSerializableExtra("EXTRA_VIDEOS");
        title = findViewById(R.id.title);
        videoView = findViewById(R.id.videoView);
        findViewById(R.id.popup).setOnClickListener(this);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Example with three videos: at position 1, 2 < 3 holds and video 2 plays from 0;
                // at position 2, 3 < 3 fails and the screen closes.
                if (switchToNextVideo && position + 1 < videos.size()) {
                    play(position + 1, 0);
                } else {
                    finish();
                }
            }
        });
        // Both extras default to 0, so an intent without them starts the first video from its
        // beginning.
        play(intent.getIntExtra("EXTRA_POSITION", 0), intent.getIntExtra("START_FROM", 0));
    }

    private void play(int index, int startFrom) {
        position = index;
        VideoInfo video = videos.get(index);
        title.setText(video.title);
        videoView.setVideoPath(video.path);
        // Seeking before start makes a handed-over video resume at startFrom milliseconds rather
        // than at its beginning.
        videoView.seekTo(startFrom);
        videoView.start();
    }
}
