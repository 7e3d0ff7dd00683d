/*
 * Collects a playlist name in a small dialog-like activity and hands it back to the caller as an
 * activity result. Create returns the typed text under "EXTRA_ALBUM_TITLE" with RESULT_OK, cancel
 * finishes without a result, and the keyboard is raised shortly after the screen opens.
 */
package renmelix.videoplayer.sixvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MakeMyPlaylistActivity extends Activity {

    private TextView prompt;
    private EditText playlist;
    private Button create;

    // 创建歌单
    private OnClickListener createClickListener = new OnClickListener() {

        @Override
        public final void onClick(final View v) {

            String text = playlist.getText().toString();

            // An empty field keeps the activity open and only shows a toast, so the caller never
            // receives a blank name.
            if (text != null && text.length() > 0) {

                Intent intent = new Intent().putExtra("EXTRA_ALBUM_TITLE", text);
                setResult(RESULT_OK, intent);
                finish();
            } else {

                Toast.makeText(MakeMyPlaylistActivity.this, R.string.empty_field, Toast.LENGTH_LONG).show();
            }
        }
    };

    @Override
    public void onCreate(final Bundle icicle) {

        super.onCreate(icicle);

        // While this screen is in front, the volume keys adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_make_playlist);
        // Stretches the window across the screen width while its height follows the content.
        getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        prompt = findViewById(R.id.prompt);
        playlist = findViewById(R.id.playlist);

        // The 200 ms delay lets the window finish showing before the keyboard is requested for the
        // name field.
        playlist.postDelayed(new Runnable() {

            @Override
            public void run() {

                final InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(playlist, 0);
            }
        }, 200);

        create = findViewById(R.id.create);
        create.setOnClickListener(createClickListener);

        final Button cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public final void onClick(final View v) {

                // No setResult here, so the caller receives RESULT_CANCELED.
                finish();
            }
        });

        String formatString = getString(R.string.create_playlist);
        // The format string's placeholder is filled with an empty string.
        String promptText = String.format(formatString, "");
        prompt.setText(promptText);
    }

}
