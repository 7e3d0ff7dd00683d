/*
 * Lists the device's MediaStore videos like its parent does, but ordered by a sort mode fixed when
 * the fragment is created.
 */
package renmelix.videoplayer.sixvideoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

public final class SortedVideoListFragment extends VideoListFragment {

	/**
	 * Read from the arguments in onCreate, which runs before the view and its loader are built, so
	 * createLoader sees the chosen mode.
	 */
	private int sortMode;

	/**
	 * The mode travels in the fragment arguments under EXTRA_ID, so a recreated fragment reads the
	 * same one.
	 */
	public static SortedVideoListFragment newInstance(int sortMode) {
		Bundle args = new Bundle();
		args.putInt("EXTRA_ID", sortMode);
		SortedVideoListFragment frag = new SortedVideoListFragment();
		frag.setArguments(args);
		return frag;
	}

	/**
	 * Modes pair ascending and descending orders on one column: 0 and 1 by title, 2 and 3 by date
	 * added with 2 newest first, 4 and 5 by duration, 6 and 7 by size. Mode 2 yields date_added
	 * DESC.
	 */
	@Override
	protected final Loader<Cursor> createLoader() {
		// Unknown sort modes leave the order unspecified.
		String sortOrder = null;
		switch (sortMode) {
			case 0: {
				sortOrder = MediaStore.Video.Media.TITLE + " ASC";
				break;
			}
			case 1: {
				sortOrder = MediaStore.Video.Media.TITLE + " DESC";
				break;
			}
			case 2: {
				sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";
				break;
			}
			case 3: {
				sortOrder = MediaStore.Video.Media.DATE_ADDED + " ASC";
				break;
			}
			case 4: {
				sortOrder = MediaStore.Video.Media.DURATION + " ASC";
				break;
			}
			case 5: {
				sortOrder = MediaStore.Video.Media.DURATION + " DESC";
				break;
			}
			case 6: {
				sortOrder = MediaStore.Video.Media.SIZE + " ASC";
				break;
			}
			case 7: {
				sortOrder = MediaStore.Video.Media.SIZE + " DESC";
				break;
			}
		}
		return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, sortOrder);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// A missing key falls back to mode 0, title ascending.
		sortMode = getArguments().getInt("EXTRA_ID", 0);
		super.onCreate(savedInstanceState);
	}
}
