/*
 * Full-screen splash that animates the text and the logo image, then, after three seconds on a
 * background thread, opens MainActivity and closes itself, so pressing back on the main screen
 * does not return here.
 */
package renmelix.videoplayer.sixvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class Sixvideoplayer_Splash extends AppCompatActivity {

    private TextView tv_splash;
    private ImageView iv_splash;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        tv_splash = findViewById(R.id.tv);
        iv_splash = findViewById(R.id.iv);
        // One animation instance drives both views, so they move together.
        Animation myanim = AnimationUtils.loadAnimation(this, R.anim.mytransition);
        tv_splash.startAnimation(myanim);
        iv_splash.startAnimation(myanim);
        final Intent i = new Intent(this, MainActivity.class);
        // Open the main screen after a short delay
        Thread timer = new Thread() {
            @Override
            public void run() {
                try {
                    // The sleep runs on a worker thread, which leaves the UI thread free to run
                    // the animation.
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Left within the 3 s, the splash opens nothing.
                    if (!isFinishing()) startActivity(i);
                    // This is in the finally block, so the splash closes even when the sleep is
                    // interrupted.
                    finish();
                }
            }
        };
        timer.start();
    }

}
