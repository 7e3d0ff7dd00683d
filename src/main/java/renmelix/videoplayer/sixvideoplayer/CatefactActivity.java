/*
 * Shows one folder's videos: the Track passed under "EXTRA_TRACK" supplies the header text and the
 * id handed to FolderVideosFragment, and tapping the header image closes the screen.
 */
package renmelix.videoplayer.sixvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import renmelix.videoplayer.sixvideoplayer.Model.Track;
import renmelix.videoplayer.sixvideoplayer.fragment.FolderVideosFragment;

public class CatefactActivity extends BaseActivity implements View.OnClickListener {
    private Track track;
    private TextView title;
    private ImageView titleImage;
    private Intent intent;

    @Override
    public void onClick(View view){
        // Only the header image is given this listener, so any other id falls through with no
        // effect.
        switch (view.getId()){
            case R.id.titleImage:
                this.finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_window);

        intent= getIntent();
        // The caller must supply this extra; without it the setText call below throws on a null
        // track.
        track=intent.getParcelableExtra("EXTRA_TRACK");

        title= findViewById(R.id.title);
        titleImage= findViewById(R.id.titleImage);
        titleImage.setOnClickListener(this);
        title.setText(track.title);

        // track.id is the folder key; MyMenuActivity fills it with the video's bucket name.
        FolderVideosFragment fragment= FolderVideosFragment.newInstance(track.id);
        // Added on the first onCreate only; after a configuration change the restored one stays.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.main,fragment).commit();
    }
}
