package renmelix.videoplayer.sixvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import renmelix.videoplayer.sixvideoplayer.app.SettingsActivity;

/**
 * The home screen, opened by the splash and by Back from the video screens: a control for each
 * screen and for settings. Back asks through RateExitDialog before the app closes.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.videos:
                startActivity(new Intent(this, sixvideoplayer_mainactivity.class));
                break;
            case R.id.allVideo:
                startActivity(new Intent(this, sixvideoplayer_allvideo.class));
                break;
            case R.id.allFolder:
                startActivity(new Intent(this, sixvideoplayer_allfolder.class));
                break;
            case R.id.settings:
                startActivity(new Intent(this, SettingsActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.videos).setOnClickListener(this);
        findViewById(R.id.allVideo).setOnClickListener(this);
        findViewById(R.id.allFolder).setOnClickListener(this);
        findViewById(R.id.settings).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        new RateExitDialog(this).show();
    }
}
