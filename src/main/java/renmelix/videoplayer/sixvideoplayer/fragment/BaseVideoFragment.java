/*
 * Shared base for the video fragments: it maps BaseActivity.layoutMode to a list or grid layout,
 * opens a tapped video, and swaps fragments into the main container. openVideo reads MediaStore
 * video columns from a cursor. It either hands the whole result set to VideoViewActivity, or
 * records the video on a worker thread and launches an external viewer after checking the file.
 */
package renmelix.videoplayer.sixvideoplayer.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import renmelix.videoplayer.sixvideoplayer.BaseActivity;
import renmelix.videoplayer.sixvideoplayer.Model.Track;
import renmelix.videoplayer.sixvideoplayer.R;
import renmelix.videoplayer.sixvideoplayer.model.VideoInfo;
import renmelix.videoplayer.sixvideoplayer.player_video.VideoViewActivity;
import renmelix.videoplayer.sixvideoplayer.util.Formats;
import renmelix.videoplayer.sixvideoplayer.util.AddLastViewTask;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Base class for fragments
 */
public class BaseVideoFragment extends Fragment {

	/**
	 * Holds the simple name of the concrete subclass, e.g. "SearchFragment", because getClass runs
	 * on the actual instance.
	 */
	protected final String tag = getClass().getSimpleName();

	/**
	 * Returns a layout id for current viewing mode
	 * 
	 * @return
	 */
	protected static int getLayoutForMode() {
		// Modes 1, 2 and 3 pick fragment_grid2, fragment_grid3 and fragment_grid4; 0 and any other
		// value fall back to fragment_list.
		return BaseActivity.layoutMode == 1?R.layout.fragment_grid2
				: BaseActivity.layoutMode == 2?R.layout.fragment_grid3
						: BaseActivity.layoutMode == 3 ? R.layout.fragment_grid4
								: R.layout.fragment_list;
	}

	/**
	 * Opens video in external or embedded player
	 * 
	 * @param cursor
	 * @param index
	 */
	protected final void openVideo(final Context c, Cursor cursor, int index) {


		// Read from the row the cursor is on when the method is called, before anything moves the
		// cursor.
		String videoPath = cursor.getString(cursor
				.getColumnIndex(MediaStore.Video.VideoColumns.DATA));

		if (BaseActivity.embeddedPlayer) {
			final ArrayList<VideoInfo> videoList = new ArrayList<VideoInfo>();

			// Every row, from the first, becomes a VideoInfo in cursor order, so index still
			// points at the tapped video. For example, tapping the third item passes 2, and
			// videoList.get(2) is that third row. The loop leaves the cursor past its last row.
			if (cursor != null && cursor.moveToFirst()) {
				do {

					String dataPath = cursor.getString(cursor
							.getColumnIndex(MediaStore.Video.VideoColumns.DATA));

					String rowId = cursor.getString(cursor
							.getColumnIndex(MediaStore.Video.Media._ID));
					String title = cursor.getString(cursor
							.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));

					String bucketId = cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));
					String bucketName = cursor
							.getString(cursor
									.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));

					int duration = cursor
							.getInt(cursor
									.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));

					final long dateAdded = cursor.getLong(cursor
							.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED));

					final VideoInfo entry = new VideoInfo();

					int width, height;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
						width = cursor.getInt(cursor
								.getColumnIndex(MediaStore.Video.Media.WIDTH));
						height = cursor.getInt(cursor
								.getColumnIndex(MediaStore.Video.Media.HEIGHT));
					}
					entry.duration = duration;
					entry.title = title;
					entry.path = dataPath;
					videoList.add(entry);
				} while (cursor.moveToNext());
			}

			// CLEAR_TOP closes activities above an existing VideoViewActivity in this task, so the
			// player starts again with the new list and position.
			final Intent i = new Intent(c, VideoViewActivity.class).putExtra(
					"EXTRA_VIDEOS", videoList).putExtra(
					"EXTRA_POSITION", index).addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);

		} else {

			String bucketId = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));
       String bucketName = cursor
					.getString(cursor
							.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
			String dataPath = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
			String rowId = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.Media._ID));
			String title = cursor.getString(cursor
					.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));

			// Duration comes in milliseconds and is divided by 1000 before formatting; for
			// example, 125000 becomes 125 seconds.
			long duration = cursor
					.getLong(cursor
							.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));

			final long dateAdded = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED));

			final Track entry = new Track();

			int width, height;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				width = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Video.Media.WIDTH));
				height = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Video.Media.HEIGHT));
				// Resolution is stored as width_height, e.g. 1920_1080, and only on API 16 and
				// above, where these columns exist.
				entry.resolution=width+"_"+height;
			}

			entry.duration = Formats.formatDuration(duration / 1000);
			entry.dateAdded = Formats.formatDate(dateAdded);
			entry.id = rowId;
			entry.title = title;
			entry.bucketName=bucketName;
			entry.bucketId=bucketId;
			entry.path = dataPath;
			entry.source = "studiovideo";
             try {
            
            	 // The Track goes to AddLastViewTask on a new thread, started before the file
            	 // checks below, so the task runs even when the file then proves missing or
            	 // unreadable.
            	 new Thread(new AddLastViewTask(c, entry)).start();
             } catch (Exception e) {
 				e.printStackTrace();
 			} 
			final Context context = getActivity();

			// An empty path, a missing file and an unreadable file each show a toast and stop
			// here, before any intent is built.
			if (TextUtils.isEmpty(videoPath)) {
				Toast.makeText(context, R.string.msg_file_not_found,
						Toast.LENGTH_SHORT).show();
				return;
			}

			File file = new File(videoPath);
			if (file.exists() == false) {
				Toast.makeText(context, R.string.msg_file_not_found,
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (!file.canRead()) {
				Toast.makeText(context, R.string.msg_cannot_open_file,
						Toast.LENGTH_SHORT).show();
				return;
			}

			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// The MIME type is guessed from the name's extension and may be null when the
			// extension is unknown.
			String type = URLConnection.guessContentTypeFromName(uri.toString());
			intent.setDataAndType(uri, type);

			// Checking for a matching activity first avoids the ActivityNotFoundException that
			// startActivity would throw, and shows a toast instead.
			boolean canBeOpened = context.getPackageManager()
					.queryIntentActivities(intent, 0).size() > 0;
			if (canBeOpened) {
				context.startActivity(intent);
			} else {
				Toast.makeText(context, R.string.msg_no_app_to_launch_file,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Replaces fragment at runtime
	 * 
	 * @param newFragment
	 */
	protected final void replaceFragment(Fragment newFragment) {
		// A null fragment is ignored; otherwise it replaces whatever the host activity holds in
		// R.id.mainLayout.
		if (newFragment != null) {

			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainLayout, newFragment).commit();
		}
	}

}
