/*
 * Passes the chosen spinner index to SortedVideoListFragment.newInstance, so the index rather than
 * the label selects the sort. It then stores the index under SPINNER_POSITION_SORT for
 * SortFragment to restore.
 */
package renmelix.videoplayer.sixvideoplayer.fragment;

import android.view.View;
import android.widget.AdapterView;

import renmelix.videoplayer.sixvideoplayer.util.Formats;

/**
 * Child listener for the sort spinner
 * 
 */
final class SortSpinnerListener implements AdapterView.OnItemSelectedListener {

	final SortFragment sortFragment;

	SortSpinnerListener(SortFragment sortFragment) {
		this.sortFragment = sortFragment;
	}

	@Override
	public final void onItemSelected(final AdapterView<?> parent,
			final View view, final int position, final long id) {

		sortFragment.replaceFragment(SortedVideoListFragment
				.newInstance(position));
		Formats.writeActivityPref(sortFragment.getActivity(),
				"SPINNER_POSITION_SORT", position);
	}

	@Override
	public final void onNothingSelected(final AdapterView<?> adapterView) {
	}

}
