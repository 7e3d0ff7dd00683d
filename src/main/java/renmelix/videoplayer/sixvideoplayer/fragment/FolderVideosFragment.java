package renmelix.videoplayer.sixvideoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import renmelix.videoplayer.sixvideoplayer.R;

/**
 * 
 * Video list for a folder
 * 
 */
public final class FolderVideosFragment extends VideoListFragment {


	/**
	 * Folder to show the videos for
	 */
	private String folderName;

	/**
	 * Label of the entry that shows all folders
	 */
	private String allLabel;

	/**
	 * Creates a fragment showing the videos of the given folder
	 * 
	 */
	public static FolderVideosFragment newInstance(String folderName) {
		// Read back under the same key in onCreate.
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_ID", folderName);
		FolderVideosFragment f = new FolderVideosFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	protected final Loader<Cursor> createLoader() {

		String clause = null;
		String[] args = null;

		// allLabel and folderName must be set before this runs. Choosing "All" applies no filter.
		if (!allLabel.equals(folderName)) {
			// Matches by display name only, so folders with the same name in different paths show
			// together. The bound argument needs no quoting.
			clause = MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME
					+ " = ?";
			args = new String[] { folderName };
		}

		return new CursorLoader(getActivity(),
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, clause, args,
				null);
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		/** Reading folder name from fragment argument */
		folderName = getArguments().getString("EXTRA_ID");
		// Both fields are set before super.onCreate.
		allLabel = getString(R.string.all);

		super.onCreate(savedInstanceState);
	}


}
