/*
 * Lists MediaStore videos whose titles contain the query taken from its arguments. onCreate reads
 * the query, and onCreateView inflates the layout for the current mode and calls setupAdapter.
 * setupAdapter binds the adapter, restarts the search loader and routes taps to openVideo.
 */
package renmelix.videoplayer.sixvideoplayer.fragment;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import renmelix.videoplayer.sixvideoplayer.R;
import renmelix.videoplayer.sixvideoplayer.adapter.VideoCursorAdapter;

public final class SearchFragment extends VideoListFragment {


	private String query;
	/**
	 * Search loader id
	 */
	protected static int searchLoaderId = "SearchMedia".hashCode();

	/**
	 * @return fragment which searches videos for the provided keyword
	 */
	public static SearchFragment newInstance(String query) {
		Bundle bundle = new Bundle();
		bundle.putString("EXTRA_QUERY", query);
		SearchFragment f = new SearchFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	protected final Loader<Cursor> createLoader() {
		String clause = null;
		String[] args = null;

		// An empty or missing query adds no filter, so every video is listed. Otherwise "cat"
		// becomes TITLE like '%cat%', and any % or _ in the query acts as a LIKE wildcard.
		if (!TextUtils.isEmpty(query)) {
			clause = MediaStore.Video.VideoColumns.TITLE + " like ?";
			args = new String[] { "%" + query + "%" };
		}

		Log.i("getCursorLoader", String.valueOf(query));
		Log.i("getCursorLoader", String.valueOf(clause));

		return new CursorLoader(getActivity(),
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, clause, args,
				null);
	}

	@Override
	protected final void setupAdapter() {

		final String[] from = new String[] { MediaStore.Video.Media.TITLE };
		final int[] to = new int[] { R.id.title };

		adapter = new VideoCursorAdapter(getActivity(), from, to);
		listView.setAdapter(adapter);
		LoaderManager loaderManager = getActivity().getLoaderManager();
		// restartLoader discards earlier results under this id, so a new query is not answered by
		// a cached cursor.
		loaderManager.restartLoader(searchLoaderId, null, this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(final AdapterView<?> parent,
					final View view, final int position, final long id) {
				// The adapter's item is its cursor moved to the tapped row; position also serves
				// as the index into the list that openVideo builds.
				final Cursor cursor = (Cursor) parent.getItemAtPosition(position);
				openVideo(getActivity(), cursor, position);
			}
		});

	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		// The query is read here, before onCreateView, where the loader and so createLoader first
		// run.
		super.onCreate(savedInstanceState);
		/** Reading query */
		Bundle bundle = getArguments();
		if (bundle != null) {
			query = bundle.getString("EXTRA_QUERY");
		}
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		/** Creating new search adapter */
		final View rootView = inflater
				.inflate(getLayoutForMode(), container, false);

		listView = rootView.findViewById(R.id.grid);
		setupAdapter();

		return rootView;
	}


}
