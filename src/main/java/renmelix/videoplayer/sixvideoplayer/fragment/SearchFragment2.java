/*
 * Builds the video search screen: a SearchView whose drop-down is a SearchVideoAdapter, filled by
 * querying the media store for titles that contain the typed text, above a SearchFragment that
 * shows the results. Submitting text, or picking a suggestion, which submits its title, replaces
 * the results with a SearchFragment for that query. Emptying the field brings back one made with a
 * null query. The adapter's cursor is shared by the filter query and the suggestion click handler,
 * which reads the title column from it.
 */
package renmelix.videoplayer.sixvideoplayer.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;
import android.widget.SearchView;

import renmelix.videoplayer.sixvideoplayer.R;
import renmelix.videoplayer.sixvideoplayer.adapter.SearchVideoAdapter;

/**
 * Search field for videos: what is typed is offered as suggestions of matching titles, and a
 * search shows the matching videos below it.
 */
public final class SearchFragment2 extends BaseVideoFragment {

	private SearchView searchView;
	private SearchVideoAdapter suggestions;

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.fragment_search,
				container, false);

		suggestions = new SearchVideoAdapter(getActivity(),
				new String[] { MediaStore.Video.Media.TITLE },
				new int[] { R.id.title });
		// Titles containing the typed text, read on the filter's worker thread.
		suggestions.setFilterQueryProvider(new FilterQueryProvider() {
			@Override
			public Cursor runQuery(CharSequence constraint) {
				// The typed text is wrapped in % on both sides and bound as an argument, so typing
				// cat matches any title that contains cat.
				return getActivity().getContentResolver().query(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
						MediaStore.Video.VideoColumns.TITLE + " like ?",
						new String[] { "%" + constraint + "%" }, null);
			}
		});

		searchView = rootView.findViewById(R.id.search);
		searchView.setSuggestionsAdapter(suggestions);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				replaceFragment(SearchFragment.newInstance(query));
				// Returning false lets the SearchView also take its default submit action.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Only an emptied field resets the results; other edits just refresh the
				// suggestions through the filter.
				if (newText.isEmpty())
					replaceFragment(SearchFragment.newInstance(null));
				return false;
			}
		});
		searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
			@Override
			public boolean onSuggestionSelect(int position) {
				return false;
			}

			@Override
			public boolean onSuggestionClick(int position) {
				// This is the cursor last returned by runQuery, so position indexes the list as it
				// is shown.
				final Cursor cursor = suggestions.getCursor();
				cursor.moveToPosition(position);
				// Passing true submits the title through onQueryTextSubmit, so a chosen suggestion
				// acts as if its title had been typed and searched.
				searchView.setQuery(cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.TITLE)), true);
				// True marks the click as handled, so the SearchView adds no handling of its own.
				return true;
			}
		});

		// Until something is searched, every video is listed.
		replaceFragment(SearchFragment.newInstance(null));
		return rootView;
	}

}
