/*
 * Turns a folder spinner choice into a FolderVideosFragment for that label, and saves the chosen
 * index under SPINNER_POSITION_CATEGORIES for CategoryFragment to restore. The "All" label is
 * passed through as well; FolderVideosFragment compares it with R.string.all and then drops its
 * folder filter.
 */
package renmelix.videoplayer.sixvideoplayer.fragment;

import android.view.View;
import android.widget.AdapterView;

import renmelix.videoplayer.sixvideoplayer.util.Formats;

/**
 * Child listener for the category spinner
 *
 */
final class CategorySpinnerListener implements
		AdapterView.OnItemSelectedListener {

	final CategoryFragment categoryFragment;

	CategorySpinnerListener(CategoryFragment categoryFragment) {
		this.categoryFragment = categoryFragment;
	}

	@Override
	public final void onItemSelected(final AdapterView<?> parent,
			final View view, final int position, final long id) {
		String item = (String) parent.getItemAtPosition(position);

			categoryFragment.replaceFragment(FolderVideosFragment
					.newInstance(item));

		Formats.writeActivityPref(categoryFragment.getActivity(),
				"SPINNER_POSITION_CATEGORIES", position);

	}

	@Override
	public final void onNothingSelected(final AdapterView<?> adapterView) {
	}


}
