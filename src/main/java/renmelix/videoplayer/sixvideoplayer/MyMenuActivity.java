/*
 * Pops up an action menu for one video Track received under "EXTRA_TRACK", with entries to browse
 * its folder, add it to a playlist, show file details, delete it and rename it. onCreate reads the
 * track and flags from the intent and wires the buttons to onClick, which switches on the view id.
 * The playlist entry starts PlaylistActivity for a result, and onActivityResult then broadcasts a
 * favorite update and closes the menu. Deleting removes the file, then its MediaStore row, then
 * its favorite entry; renaming hands the new title to FavoriteManager.updateFavorite on a
 * background thread.
 */
package renmelix.videoplayer.sixvideoplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import renmelix.videoplayer.sixvideoplayer.Model.Track;
import renmelix.videoplayer.sixvideoplayer.app.MyApp;
import renmelix.videoplayer.sixvideoplayer.db.FavoriteManager;
import renmelix.videoplayer.sixvideoplayer.util.Formats;
import renmelix.videoplayer.sixvideoplayer.util.ThumbnailCache;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyMenuActivity extends Activity implements View.OnClickListener {
    private ImageView categoryButton,editButton,infoButton,deleteButton;
    private ThumbnailCache thumbnailCache;
    private Track track;
    /**
     * These three flags are filled from intent extras in onCreate, each false when its extra is
     * absent.
     */
    private Boolean isFavorite;
    private Boolean fromPlayer;
    private Boolean fromLastView;
    private String deleteFavoriteBody;
    /**
     * Read from "EXTRA_PLAYLIST_NAME"; null when the caller did not pass it.
     */
    String playlistName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20 is the request code passed when PlaylistActivity is started from the playlist entry;
        // only RESULT_OK broadcasts the update and closes the menu, so a cancelled pick leaves the
        // menu open.
        if (requestCode == 20
                && resultCode == RESULT_OK) {

            Intent intent = new Intent("ACTION_UPDATE_MAIN_FAVORITE");
            sendBroadcast(intent);
            finish();
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menuCategory:
                // Builds a folder Track whose id and title are both the bucket name;
                // CatefactActivity shows that title and passes the id to FolderVideosFragment.
                Track folder=new Track();
                folder.id = track.bucketName;
                folder.title = track.bucketName;
                folder.source = "studiovideo";
                startActivity(new Intent(this, CatefactActivity.class).putExtra("EXTRA_TRACK", (Parcelable) folder));
                // Finishing here means Back from the folder screen skips this menu.
                finish();
                break;
            case R.id.menuPlaylist:
                // The outcome arrives in onActivityResult under request code 20.
                startActivityForResult(new Intent(this, PlaylistActivity.class).putExtra("EXTRA_TRACK", (Parcelable) track), 20);
                break;
            case R.id.menuInfo:
                String title = track.title;
                String filePath = track.path;

                // Without a path there is no file to inspect, so the tap does nothing.
                if (TextUtils.isEmpty(filePath))
                    return;

                // Each found value is appended as a label from Formats.htmlBold, ": ", the value
                // and "<br>", and the whole string is rendered with Html.fromHtml as the dialog
                // message.
                StringBuilder builder = new StringBuilder();
                File file = new File(filePath);
                String fullPath = file.getAbsolutePath();


                // Kept outside the try so the finally block can release them whether reading
                // metadata succeeds or fails.
                MediaMetadataRetriever mRetriever = null;
                FileInputStream fis = null;
                try {
                    mRetriever = new MediaMetadataRetriever();
                    fis = new FileInputStream(file);
                    // The retriever reads through the file descriptor; the stream is closed once
                    // setDataSource returns, and the finally block closes it too.
                    mRetriever.setDataSource(fis.getFD());
                    fis.close();

                    // extractMetadata gives null for a missing key, and TextUtils.isEmpty covers
                    // both null and "", so such a line is simply left out.
                    String width = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    if (!TextUtils.isEmpty(width)) {
                        builder.append(Formats.htmlBold(this, R.string.video_width)).append(": ").append(width).append("<br>");
                    }
                    String height = mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    if (!TextUtils.isEmpty(height)) {
                        builder.append(Formats.htmlBold(this, R.string.video_height)).append(": ").append(height).append("<br>");
                    }
                    try {
                        // Duration comes in milliseconds and is cut to whole seconds for
                        // formatDuration, e.g. "125400" becomes 125. A missing value makes
                        // Integer.valueOf throw NumberFormatException, caught here so only the
                        // duration line is dropped.
                        int millis = Integer.valueOf(mRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        builder.append(Formats.htmlBold(this, R.string.duration)).append(": ").append(Formats.formatDuration(millis / 1000)).append("<br>");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Its own try, so a failure here drops just the size line and the
                        // remaining lines still appear.
                        String fileSize = Formats.formatFileSize(file.length());
                        builder.append(Formats.htmlBold(this, R.string.size)).append(": ").append(fileSize).append("<br>");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String canRead = file.canRead() ? getString(R.string.yes) : getString(R.string.no);
                    builder.append(Formats.htmlBold(this, R.string.can_read)).append(": ").append(canRead).append("<br>");

                    String canWrite = file.canWrite() ? getString(R.string.yes) : getString(R.string.no);
                    builder.append(Formats.htmlBold(this, R.string.can_write)).append(": ").append(canWrite).append("<br>");

                    String canExecute = file.canExecute() ? getString(R.string.yes) : getString(R.string.no);
                    builder.append(Formats.htmlBold(this, R.string.can_execute)).append(": ").append(canExecute).append("<br>");

                    Date lastModified = new Date(file.lastModified());
                    // Pattern gives day, abbreviated month, four-digit year and 24-hour time, with
                    // month names in the device locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault());
                    builder.append(Formats.htmlBold(this, R.string.modified)).append(": ").append(sdf.format(lastModified)).append("<br>");

                    if (!TextUtils.isEmpty(fullPath))
                        builder.append(Formats.htmlBold(this, R.string.fullPath)).append(": ").append(fullPath).append("<br>");


                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    // String.valueOf turns a null title into the text "null" instead of throwing.
                    alertDialogBuilder.setTitle(String.valueOf(title));
                    alertDialogBuilder.setMessage(Html.fromHtml(builder.toString()));
                    alertDialogBuilder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Closing only dismisses the dialog; the menu stays open.
                            dialog.dismiss();

                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } catch (Exception e) {
                    // Reached when the file cannot be opened, the retriever rejects it or anything
                    // else in the try throws; the size, permission, date and path lines are added
                    // to builder and shown in a similar dialog.
                    e.printStackTrace();
                    try {
                        String fileSize = Formats.formatFileSize(file.length());
                        builder.append(Formats.htmlBold(this, R.string.size)).append(": ").append(fileSize).append("<br>");
                    } catch (Exception err) {
                        err.printStackTrace();
                    }

                    String canRead = file.canRead() ? getString(R.string.yes) : getString(R.string.no);
                    builder.append(Formats.htmlBold(this, R.string.can_read)).append(": ").append(canRead).append("<br>");

                    String canWrite = file.canWrite() ? getString(R.string.yes) : getString(R.string.no);
                    builder.append(Formats.htmlBold(this, R.string.can_write)).append(": ").append(canWrite).append("<br>");

                    String canExecute = file.canExecute() ? getString(R.string.yes) : getString(R.string.no);
                    builder.append(Formats.htmlBold(this, R.string.can_execute)).append(": ").append(canExecute).append("<br>");

                    Date lastModified = new Date(file.lastModified());
                    SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault());
                    builder.append(Formats.htmlBold(this, R.string.modified)).append(": ").append(sdf.format(lastModified)).append("<br>");

                    if (!TextUtils.isEmpty(fullPath))
                        builder.append(Formats.htmlBold(this, R.string.fullPath)).append(": ").append(fullPath).append("<br>");

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                    alertDialogBuilder.setTitle(String.valueOf(title));
                    alertDialogBuilder.setMessage(Html.fromHtml(builder.toString()));
                    alertDialogBuilder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Unlike the dialog above, closing this one also finishes the menu.
                            finish();

                        }
                    });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } finally {
                    // The retriever is released and the stream closed on every path, including
                    // when metadata reading threw.
                    if (mRetriever != null) {
                        try {
                            mRetriever.release();
                            Log.i("mRetriever", "mRetriever release()");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // mRetriever is null here only when its constructor threw, since it is the
                        // first assignment in the try.
                        Log.i("mRetriever", "mRetriever is null");
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }
                break;
            case R.id.menuDelete:
                // Copied into finals so the dialog callback can read them after onClick has
                // returned.
                final String videoTitle = track.title;
                final String path = track.path;
                final String id = track.id;

                AlertDialog.Builder deleteBuilder = new AlertDialog.Builder(this);
                // The same text, with a trailing space, serves as the title and as the message
                // prefix, followed by the video title, " ?", a newline and the path.
                String deleteMessage = getString(R.string.dialog_delete_from_media_title) + " ";
                deleteBuilder.setTitle(deleteMessage);
                deleteBuilder.setMessage(deleteMessage + videoTitle + " ?"+ "\n" + path);
                deleteBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            // result stays false unless every step succeeds: the file exists and
                            // is deleted, then at least one MediaStore row with this _ID is
                            // removed; only then is the favorite entry dropped.
                            boolean result = false;
                            Uri database_uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                            if (!TextUtils.isEmpty(path)) {
                                File file = new File(path);
                                // A missing file leaves result false, so the MediaStore row is
                                // kept and the failure toast shows.
                                if (file.exists())
                                    result = file.delete();
                            }
                            if (result) {
                                ContentResolver resolver = getContentResolver();
                                // id is bound as a selection argument, matching rows whose _ID
                                // equals it in the external video table.
                                int row = resolver.delete(database_uri, MediaStore.Video.VideoColumns._ID + "=?", new String[]{id});
                                result = row > 0;
                                if (result) {
                                    FavoriteManager.removeFavorite(MyMenuActivity.this, id);
                                }
                            }

                            if (result) {//成功
                                finish();
                            } else {
                                Toast.makeText(MyMenuActivity.this, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            // Any exception in the steps above ends in the same toast and leaves
                            // the menu open.
                            Toast.makeText(MyMenuActivity.this, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                deleteBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }
                });
                AlertDialog alertDialog = deleteBuilder.create();
                alertDialog.show();
                break;
            case R.id.menuEditFavorite: {
                final Track favorite = track;

                LayoutInflater inflater = LayoutInflater.from(this);
                View inputLayout = inflater.inflate(R.layout.dialog_edit_video, null);
                final EditText editText = inputLayout.findViewById(R.id.titleEdit);

                try {
                    String oldTitle = favorite.title;
                    editText.setText(oldTitle);
                    // A null title throws at length() and the empty catch absorbs it, leaving the
                    // field without text.
                    editText.setSelection(oldTitle.length());
                } catch (Exception e) {
                }

                AlertDialog.Builder renameBuilder = new AlertDialog.Builder(this);

                renameBuilder
                        .setTitle(R.string.rename)
                        .setPositiveButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Trimmed so whitespace-only input counts as empty; the
                                        // dialog still closes on the button, but the menu stays
                                        // open after the toast.
                                        String newTitle = editText.getText().toString().trim();
                                        if (TextUtils.isEmpty(newTitle)) {
                                            Toast.makeText(MyMenuActivity.this, R.string.empty_field, Toast.LENGTH_SHORT).show();
                                        } else {
                                            // The update runs off the main thread, and finish()
                                            // follows at once without waiting for it.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            FavoriteManager.updateFavorite(getApplicationContext(), favorite, newTitle);
                                                        }
                                                    }).start();
                                                }
                                            }).start();

                                            finish();
                                        }
                                    }
                                }
                        )
                        .setNegativeButton(R.string.cancel,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        // Cancel only closes the rename dialog; the menu stays
                                        // open.
                                        dialog.cancel();
                                    }
                                }
                        ).setView(inputLayout)
                        .show();
            }
            break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER_VERTICAL);

        setContentView(R.layout.activity_menu_main);
        // Taken from the application instance's helper field.
        thumbnailCache = MyApp.getInstance().helper;
        Intent intent = getIntent();
        deleteFavoriteBody = getString(R.string.dialog_delete_from_favorite_body);
        // The track is required: track.id and track.bucketName are read below with no null check.
        track = intent.getParcelableExtra("EXTRA_TRACK");
        isFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE", false);
        fromPlayer = intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false);
        fromLastView = intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false);
        playlistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");
        categoryButton = findViewById(R.id.menuCategory);
        infoButton = findViewById(R.id.menuInfo);
        editButton = findViewById(R.id.menuEditFavorite);
        deleteButton=findViewById(R.id.menuDelete);

        if (!isFavorite) {
            MyApp.getInstance().cache.containsKey(track.id);
        }
        // The rename entry is shown for every track, whatever the favorite flag.
        editButton.setVisibility(View.VISIBLE);

        categoryButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        findViewById(R.id.menuPlaylist).setOnClickListener(this);

        // Hiding the entry means onClick's menuCategory branch only runs for tracks with a
        // non-empty bucket name.
        if (TextUtils.isEmpty(track.bucketName)) {
            categoryButton.setVisibility(View.GONE);
        } else {
            categoryButton.setVisibility(View.VISIBLE);
        }

    }

}
