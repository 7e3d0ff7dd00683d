/*
 * Plays a video in an overlay window drawn over other apps. The overlay has play/pause, a seek
 * bar, a time label, a close button, and a button that hands playback to VideoViewActivity.
 * onStartCommand reads the video list, index and start time from the intent extras, inflates the
 * overlay, adds it through WindowManager and wires the listeners; any exception during this stops
 * the service. Two runnables posted on views drive the rest. progressUpdater refreshes the seek
 * bar and time every 100 ms, and hideControlsTask hides the controls five seconds after a tap
 * toggles them. Touches on the scroll view both drag the window and feed the gesture detector.
 */
package renmelix.videoplayer.sixvideoplayer.services;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import renmelix.videoplayer.sixvideoplayer.R;
import renmelix.videoplayer.sixvideoplayer.model.VideoInfo;
import renmelix.videoplayer.sixvideoplayer.player_video.VideoViewActivity;

import java.util.ArrayList;

public class FloatingViewService extends Service {

    /**
     * Replaced by the EXTRA_VIDEOS list on each start, and passed back as-is to the full-screen
     * player.
     */
    ArrayList<VideoInfo> videos = new ArrayList<>();
    VideoInfo currentVideo;
    int position;
    WindowManager windowManager;
    View floatingRoot;
    VideoView videoView;
    ImageView playPauseButton;
    SeekBar seekBar;
    TextView timeView;
    View controlsView;
    TextView titleView;
    /**
     * Start offset in milliseconds from START_FROM, or -1 when absent. It is passed to seekTo
     * right after playback starts.
     */
    int startFrom;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the overlay from the window so it does not outlive the service.
        if(floatingRoot!=null)
            windowManager.removeView(floatingRoot);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        try {
            // This is an unchecked cast, so the extra must be an ArrayList of VideoInfo. Missing
            // extras or an out-of-range position throw, and the catch at the end stops the
            // service.
            videos = (ArrayList<VideoInfo>) intent.getExtras().get("EXTRA_VIDEOS");
            position = intent.getIntExtra("EXTRA_POSITION", 0);

            currentVideo = videos.get(position);
            startFrom= intent.getExtras().getInt("START_FROM", -1);

            // A second start replaces the overlay that is showing, so none is left behind.
            if(floatingRoot!=null)
                windowManager.removeView(floatingRoot);
            floatingRoot = LayoutInflater.from(FloatingViewService.this).inflate(R.layout.layout_floating_widget, null);
            final WindowManager.LayoutParams params;

            // The window is full width with wrap-content height. TYPE_PHONE makes it float above
            // other apps, and FLAG_NOT_FOCUSABLE keeps key input going to the app beneath.
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);

            // TOP gravity with x and y at 0 pins the window to the top edge. x and y are the
            // offsets the drag handler changes later.
            params.gravity = Gravity.TOP;
            params.x = 0;
            params.y = 0;

            //Add the view to the window
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

            windowManager.addView(floatingRoot, params);

            //current file time controlls layout
            final View fileDurationLayout = floatingRoot.findViewById(R.id.file_duration);

            playPauseButton = floatingRoot.findViewById(R.id.progress_circular);

            titleView = floatingRoot.findViewById(R.id.line1);
            titleView.setText(currentVideo.title);
            timeView = floatingRoot.findViewById(R.id.custom);
            controlsView = floatingRoot.findViewById(R.id.music_controls);
            seekBar = floatingRoot.findViewById(R.id.wrap_content);
            videoView = floatingRoot.findViewById(R.id.radio);
            videoView.setVideoPath(currentVideo.path);
            // Playback starts first and then jumps to startFrom, so it resumes at the offset
            // carried by the intent.
            videoView.start();
            videoView.seekTo(startFrom);
            // Starts the progress loop, which re-posts itself every 100 ms.
            videoView.postDelayed(progressUpdater, 100);
            playPauseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap flips between pause and play and swaps the button image to match
                    // the new state.
                    if(videoView.isPlaying()){
                        videoView.pause();
                        playPauseButton.setImageDrawable(getApplicationContext().getResources()
                                .getDrawable(R.drawable.ic_arrow_back));
                    }else{
                        videoView.start();
                        playPauseButton.setImageDrawable(getApplicationContext().getResources()
                                .getDrawable(R.drawable.ic_action_share));
                    }
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Reaching the end of the video stops the service, and onDestroy then removes
                    // the overlay.
                    stopSelf();
                }
            });
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek. The setProgress calls from progressUpdater report
                    // fromUser as false and are ignored here, so the two do not fight.
                    if(videoView!=null && fromUser)videoView.seekTo(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            videoView.setKeepScreenOn(true);

            floatingRoot.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopSelf();
                }
            });
            floatingRoot.findViewById(R.id.open_full_video).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent openActivity = new Intent(FloatingViewService.this, VideoViewActivity.class);
                    // A service has no task of its own, so the player needs a new one.
                    openActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Passes the same list, the index and the current position in ms so the
                    // activity can resume. It then stops this service so both do not play at once.
                    openActivity.putExtra("EXTRA_POSITION", position);
                    openActivity.putExtra("EXTRA_VIDEOS", videos);
                    openActivity.putExtra("START_FROM", videoView.getCurrentPosition());
                    startActivity(openActivity);
                    stopSelf();
                }
            });
            //Drag and move floating view using user's touch action.
            floatingRoot.findViewById(R.id.scroll).setOnTouchListener(new View.OnTouchListener() {

                private int initialX;
                private int initialY;
                private float initialTouchX;
                private float initialTouchY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every event goes to the gesture detector first, so a single tap can toggle
                    // the controls while the switch below handles dragging.
                    gestureDetector.onTouchEvent(event);
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Records the window offset and the raw screen touch point at
                            // touch-down; moves are measured from these.
                            initialX = params.x;
                            initialY = params.y;
                            initialTouchX = event.getRawX();
                            initialTouchY = event.getRawY();
                            return true;

                        case MotionEvent.ACTION_UP:

                            int xDiff = (int) (event.getRawX() - initialTouchX);
                            int yDiff = (int) (event.getRawY() - initialTouchY);

                            //The check for xDiff <10 && yDiff< 10 because sometime elements moves a little while clicking.
                            //So that is click event.
                            if (xDiff < 10 && yDiff < 10) {
                                if (floatingRoot == null) {

                                    fileDurationLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            return true;

                        case MotionEvent.ACTION_MOVE:
                            // The new offset is the start offset plus the finger's travel. For
                            // example, touching down at (100,200) with the window at (0,0) and
                            // moving to (130,260) gives x 30 and y 60.
                            params.x = initialX + (int) (event.getRawX() - initialTouchX);
                            params.y = initialY + (int) (event.getRawY() - initialTouchY);
                            windowManager.updateViewLayout(floatingRoot, params);
                            return true;
                    }
                    // Other actions, such as cancel, are not consumed.
                    return false;
                }
            });
        }catch (Exception e){
            // Any failure while setting up, such as missing extras, ends the service.
            stopSelf();
        }
        // START_STICKY asks the system to recreate the service after it is killed. A restart may
        // deliver a null intent, which the catch above turns into stopSelf.
        return START_STICKY;
    }

     /**
      * Field initializers run when the service object is built, so this listener and the detector
      * exist before onStartCommand wires the touch listener.
      */
     GestureDetector.SimpleOnGestureListener tapListener = new GestureDetector.SimpleOnGestureListener() {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // Removing the pending hide first restarts the five-second timer on each tap, so an
            // older timer cannot fire early.
            controlsView.removeCallbacks(hideControlsTask);
            // Toggles the controls: GONE becomes VISIBLE and anything else becomes GONE. The play
            // button follows the controls.
            int vis = controlsView.getVisibility()==View.GONE?View.VISIBLE:View.GONE;
            controlsView.setVisibility(vis);
            playPauseButton.setVisibility(vis);
            controlsView.postDelayed(hideControlsTask,5000);
            return super.onSingleTapConfirmed(e);
        }
    };

    GestureDetector gestureDetector = new GestureDetector(tapListener);

    private Runnable hideControlsTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Hides only when the controls are showing, so a tap that already hid them is not
                // undone.
                if(controlsView.getVisibility()==View.VISIBLE){
                    playPauseButton.setVisibility(View.GONE);
                    controlsView.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    private Runnable progressUpdater = new Runnable() {
        @SuppressLint("NewApi")
        @Override
        public void run() {
            try {
                // Drops any pending copy before re-posting at the end, so at most one update is
                // queued at a time.
                videoView.removeCallbacks(progressUpdater);
                double startTime = videoView.getCurrentPosition();

                // The bar is left alone until playback has a position past 0.
                if (startTime > 0) {

                    seekBar.setMax(videoView.getDuration());
                    seekBar.setProgress((int) startTime);
                }

                String text = "";
                // Splits the milliseconds into fields. For example, 3,725,000 ms gives 1 h, 2 min
                // and 5 s, shown as 01:02:05; under one hour only mm:ss is shown.
                int seconds = (int) (startTime % 3600000 % 60000 / 1000);
                int minutes = (int) (startTime % 3600000 / 60000);
                int hours  =(int) (startTime/3600000);
                if(hours>0)text = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                else text = String.format("%02d:%02d",minutes, seconds);

                timeView.setText(text);
                // An exception before this line ends the loop, because nothing else re-posts the
                // runnable.
                videoView.postDelayed(this, 100);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

}
