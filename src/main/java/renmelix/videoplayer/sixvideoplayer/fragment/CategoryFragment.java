/*
 * Shows the video folders as a spinner. A loader from VideoFolders supplies the folder names, the
 * spinner lists a localized "All" entry followed by them, and the last chosen position is restored
 * from a saved preference. Selecting an entry goes through CategorySpinnerListener, which swaps a
 * FolderVideosFragment into the main container and saves the new position.
 */
package renmelix.videoplayer.sixvideoplayer.fragment;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import renmelix.videoplayer.sixvideoplayer.R;
import renmelix.videoplayer.sixvideoplayer.adapter.FolderSpinnerAdapter;
import renmelix.videoplayer.sixvideoplayer.loader.VideoFolders;
import renmelix.videoplayer.sixvideoplayer.util.Formats;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Displays video categories
 * 
 */
public final class CategoryFragment extends BaseVideoFragment {

	/**
	 * A fixed id derived from a constant string; SortFragment hashes the same string for its own
	 * id field.
	 */
	private static final int loaderId = "MainCategories".hashCode();

	/**
	 * Choosed viewing mode
	 */
	private int viewMode = 2;
	ImageView folderIcon;

	private ArrayAdapter<String> categoryAdapter;
	private Spinner categorySpinner;

	/**
	 * Video categories
	 */
	private HashSet<String> categories = new HashSet<String>();

	/**
	 * Loader callbacks for category loader
	 */
	private LoaderManager.LoaderCallbacks<HashSet<String>> categoryLoaderCallbacks = new LoaderManager.LoaderCallbacks<HashSet<String>>() {
		@Override
		public final Loader<HashSet<String>> onCreateLoader(final int id,
				final Bundle args) {
			final Context context = getActivity().getApplicationContext();
			return VideoFolders.getFoldersList(context);
		}

		@Override
		public final void onLoadFinished(
				final Loader<HashSet<String>> categoryLoader,
				final HashSet<String> categories) {
			// A null result leaves the spinner unchanged.
			if (categories != null) {
				CategoryFragment.this.categories = categories;

				final ArrayList<String> categoryList = new ArrayList<String>();
				final ArrayList<String> spinnerItems = new ArrayList<String>();

				categoryList.add(getString(R.string.all));

				// HashSet has no defined order, so the folders follow its iteration order, while
				// "All" always sits at index 0.
				for (final String category : categories) {
					categoryList.add(category);
				}

				categoryAdapter =  new FolderSpinnerAdapter(
						getActivity(),  categoryList
										.toArray(new String[] {}),
								FolderSpinnerAdapter.SpinnerMode.WITH_FOLDER_ICON,
								FolderSpinnerAdapter.SpinnerMode.WITH_FOLDER_ICON);
				
				
								
				categoryAdapter
						.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
				categorySpinner
						.setAdapter(categoryAdapter);
				// The listener is attached before setSelection, so the restored selection also
				// reaches it and loads that folder's list.
				categorySpinner
						.setOnItemSelectedListener(new CategorySpinnerListener(
								CategoryFragment.this));

				final int spinnerPosition = Formats
						.readActivityPref(
								getActivity(),
								"SPINNER_POSITION_CATEGORIES");
				// The saved position is an index, so it restores the same slot rather than the
				// same folder name. A saved 5 with only 3 entries falls back to 0.
				if (spinnerPosition < categoryAdapter.getCount()) {
					categorySpinner.setSelection(spinnerPosition);
				} else {
					categorySpinner.setSelection(0);
				}
			}
		}

		@Override
		public void onLoaderReset(final Loader<HashSet<String>> loader) {}
	};

	/**
	 * Creates a new view for category spinner
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(
				R.layout.fragment_videos_and_categories, container, false);

		categorySpinner = rootView
				.findViewById(R.id.spinner);

		folderIcon = rootView.findViewById(R.id.img1);
		if (viewMode == 2) {
			folderIcon.setVisibility(View.VISIBLE);
			folderIcon.setImageResource(R.drawable.icon_folder);
		}

		LoaderManager loaderManager = getActivity().getLoaderManager();
		// forceLoad starts a load even when initLoader reuses an existing loader, so the folder
		// list is re-read each time the view is created. It uses the activity's framework loader
		// manager, not the support one.
		loaderManager.initLoader(loaderId, savedInstanceState,
				categoryLoaderCallbacks).forceLoad();

		return rootView;
	}

}
