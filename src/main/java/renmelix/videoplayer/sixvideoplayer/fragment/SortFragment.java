/*
 * Shows the sort entries from R.array.entries_sort in a spinner and restores the last chosen
 * position. Choosing an entry goes through SortSpinnerListener, which swaps in a
 * SortedVideoListFragment for that index and saves it. It inflates the same layout as
 * CategoryFragment.
 */
package renmelix.videoplayer.sixvideoplayer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import renmelix.videoplayer.sixvideoplayer.R;
import renmelix.videoplayer.sixvideoplayer.adapter.FolderSpinnerAdapter;
import renmelix.videoplayer.sixvideoplayer.util.Formats;

/**
 * Sort order selector for videos
 * 
 */
public final class SortFragment extends BaseVideoFragment {

	private static final int sortLoaderId = "MainCategories".hashCode();

	private ArrayAdapter<String> sortAdapter;
	private Spinner sortSpinner;
	private ImageView sortIcon;



	/**
	 * Creates a new view for sort spinner
	 */
	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(
				R.layout.fragment_videos_and_categories, container, false);

		sortSpinner = rootView
				.findViewById(R.id.spinner);
		final String[] sortEntries = getResources().getStringArray(
				R.array.entries_sort);
		
		sortIcon = rootView.findViewById(R.id.img1);

		sortAdapter=new FolderSpinnerAdapter(getActivity(), sortEntries,
				FolderSpinnerAdapter.SpinnerMode.FULL, 0);
		sortAdapter
		.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
sortSpinner
		.setAdapter(sortAdapter);
		// Attached before the saved selection is applied, so restoring the selection also opens
		// that sort's list.
		sortSpinner
		.setOnItemSelectedListener(new SortSpinnerListener(
				SortFragment.this));




		// A saved index past the end of the entries, e.g. 4 with only 3 entries, falls back to the
		// first entry.
		final int spinnerPosition = Formats
				.readActivityPref(getActivity(),
						"SPINNER_POSITION_SORT");
		if (spinnerPosition < sortAdapter.getCount()) {
			sortSpinner.setSelection(spinnerPosition);
		} else {
			sortSpinner.setSelection(0);
		}

		return rootView;
	}

}
