/*
 * Fills the video list or grid from a media cursor and handles the two buttons in each row. Each
 * bound row stores its cursor position as the tag on both buttons, and onClick moves the shared
 * cursor back to that position to read the row. The menu button sends one entry as a Track to the
 * menu screen. The play button sends a list of videos, starting at the tapped one, to the player.
 */
package renmelix.videoplayer.sixvideoplayer.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.AudioColumns;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import renmelix.videoplayer.sixvideoplayer.BaseActivity;
import renmelix.videoplayer.sixvideoplayer.Model.Track;
import renmelix.videoplayer.sixvideoplayer.MyMenuActivity;
import renmelix.videoplayer.sixvideoplayer.R;
import renmelix.videoplayer.sixvideoplayer.app.MyApp;
import renmelix.videoplayer.sixvideoplayer.model.VideoInfo;
import renmelix.videoplayer.sixvideoplayer.player_video.VideoViewActivity;
import renmelix.videoplayer.sixvideoplayer.util.Formats;
import renmelix.videoplayer.sixvideoplayer.util.ThumbnailCache;

import java.io.File;
import java.util.ArrayList;

public final class VideoCursorAdapter extends SimpleCursorAdapter   implements View.OnClickListener {

    /**
     * Replaced by the grid layout in the constructor when gridMode is set; newView inflates
     * whatever this holds.
     */
    private int rowLayout = R.layout.row_video_dba;
    private FragmentActivity activity;
    protected LayoutInflater inflater;

    /**
     * Read once per adapter, as the field is initialised. A later change to
     * BaseActivity.layoutMode does not affect an existing adapter.
     */
    private  boolean gridMode = BaseActivity.layoutMode!=0;
    private ThumbnailCache imageLoader;

    public VideoCursorAdapter(final FragmentActivity activity,
                              final String[] from, final int[] to) {
        // Field initialisers, including gridMode, run right after this call and before the lines
        // below.
        super(activity, R.layout.row_video_dba, null, from, to, 0);

      if (gridMode) rowLayout = R.layout.row_video_grid;
      this.activity=activity;
        inflater = LayoutInflater.from(activity);

        imageLoader = MyApp.getInstance().helper;
    }

    @Override
    public final void bindView(final View view, final Context context,
                         final Cursor cursor) {
        super.bindView(view, context, cursor);


        // Every id here except titlePublishedAt is used without a null check, so each row layout
        // must contain them.
        final ImageView menuButton = view
                .findViewById(R.id.menuButton);
        final ImageButton playButton = view
                .findViewById(R.id.playbu);

        final TextView titleView = view.findViewById(R.id.title);
        final TextView publishedAtView = view
                .findViewById(R.id.titlePublishedAt);
        final TextView timeView = view
                .findViewById(R.id.time);
        final TextView sizeView = view
                .findViewById(R.id.size);

        final ImageView ivThumbnail = view
                .findViewById(R.id.thumbnail);

        final String title = cursor.getString(cursor
                .getColumnIndex(MediaStore.Video.Media.TITLE));
        final String path = cursor.getString(cursor
				.getColumnIndex(MediaStore.Video.Media.DATA));// path
		final Long duration = cursor.getLong(cursor
                .getColumnIndex(MediaStore.Video.Media.DURATION));
        final long date = cursor.getLong(cursor
                .getColumnIndex(AudioColumns.DATE_ADDED));

        titleView.setText(title);

        // This position tag is how onClick finds the row again.
        menuButton.setTag(Integer.valueOf(cursor.getPosition()));
        menuButton.setOnClickListener(this);

        playButton.setTag(Integer.valueOf(cursor.getPosition()));
        playButton.setOnClickListener(this);


        // File.length() returns 0 for a missing file, so such a row shows a zero size instead of
        // failing.
        File file=new File(path);
        // The media DURATION column is in milliseconds; for example, 125000 becomes 125 seconds
        // before formatting.
        timeView.setText(Formats.formatDuration(duration / 1000L));
        sizeView.setText(Formats.formatFileSize(file.length()));
        // The null check lets a row layout leave out this view, in which case the date is skipped.
        if (publishedAtView!=null)
            publishedAtView.setText(Formats.formatDate(date));

        imageLoader.showCover(path, ivThumbnail);
    }

    @Override
    public final View newView(final Context context, final Cursor cursor,
                        final ViewGroup parent) {
        final View view = inflater.inflate(rowLayout, null);

        return view;
    }

    @Override
    public final void onClick(View v) {
        if(v.getId()==R.id.menuButton) {
            {
                    // The tag was set in bindView. Moving the cursor here also changes the
                    // adapter's cursor position, which CursorAdapter sets again before binding
                    // each row.
                    Integer pos = (Integer) v.getTag();
                Cursor cursor = getCursor();
                cursor.moveToPosition(pos);


				final String id = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media._ID));
				final String title = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.TITLE));
				final String path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.DATA));// path
				final Long duration = cursor.getLong(cursor
						.getColumnIndex(MediaStore.Video.Media.DURATION));
				final long date = cursor.getLong(cursor
						.getColumnIndex(AudioColumns.DATE_ADDED));
				final String bucketId = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
				final String bucketName = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

					// A new Track keeps isFavorite true and extra empty, while the intent passes
					// the favorite flag separately as false. Duration and date are stored as
					// formatted text, not as raw numbers.
					Track track = new Track();
                    track.id=id;
                    track.bucketName=bucketName;
                    track.bucketId=bucketId;
                    track.duration=Formats.formatDuration(duration / 1000L);
                    track.path=path;
                    track.source="studiovideo";
                    track.dateAdded=Formats.formatDate(date);
                    track.title=title;


                // The cast picks the Parcelable overload of putExtra; Track is also Serializable,
                // so without the cast the call would be ambiguous.
                activity.startActivity(new Intent(activity,
                        MyMenuActivity.class).putExtra("EXTRA_TRACK", (Parcelable) track)
                        .putExtra("EXTRA_IS_FAVORITE", false));

            }
        }

        if(v.getId()==R.id.playbu){
            Integer pos = (Integer) v.getTag();
            String title = null;
            ArrayList<VideoInfo> videos =null;
           Cursor cursor=getCursor();
            videos =new ArrayList<>();
			// The list runs from the tapped row to the end of the cursor. Tapping position 3 of 10
			// rows sends 7 videos, positions 3 to 9, with the tapped one first. If the cursor is
			// null or the position no longer exists, the list stays empty and the player still
			// starts.
			if (cursor != null && cursor.moveToPosition(pos)) {
				do {


                    VideoInfo videoInfo =new VideoInfo();
					final String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Video.Media.DATA));// path
					final String id = cursor.getString(cursor
							.getColumnIndex(MediaStore.Video.Media._ID));
					title = cursor.getString(cursor
							.getColumnIndex(MediaStore.Video.Media.TITLE));
					final String bucketId = cursor.getString(cursor
							.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
					final String bucketName = cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
					final int duration = cursor.getInt(cursor
							.getColumnIndex(MediaStore.Video.Media.DURATION));
					final long date = cursor.getLong(cursor
							.getColumnIndex(AudioColumns.DATE_ADDED));

                    videoInfo.duration = duration;
                    videoInfo.title = title;
                    videoInfo.path = path;
					videos.add(videoInfo);
				} while (cursor.moveToNext());
			}

            activity.startActivity(new Intent(activity, VideoViewActivity.class)
                    .putExtra("EXTRA_VIDEOS", videos));
        }

        return;
    }

}
