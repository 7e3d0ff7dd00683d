package renmelix.videoplayer.sixvideoplayer.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import renmelix.videoplayer.sixvideoplayer.R;
import renmelix.videoplayer.sixvideoplayer.adapter.VideoCursorAdapter;
import renmelix.videoplayer.sixvideoplayer.model.VideoInfo;

import java.util.ArrayList;

/**
 * Lists every video in the external media store; subclasses change only the query through
 * createLoader.
 */
public class VideoListFragment extends CursorListFragment {

	/**
	 * Seed for loader ids; each setupAdapter call takes the current value and increments it, so a
	 * new loader never reuses an old one's cached cursor.
	 */
	protected static int nextLoaderId = "VideoMedia".hashCode();
	/**
	 * The id this fragment's loader took, so the loader can go when the fragment's view does.
	 */
	private int listLoaderId;
	ArrayList<VideoInfo> items = new ArrayList<>();


	@Override
	protected Loader<Cursor> createLoader() {
		// Query video table on the primary "external" storage device.
		return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
				null, null, null);
	}

	/**
	 * Must run after listView is assigned, since the adapter and click listener are attached to
	 * it.
	 */
	protected void setupAdapter() {
		String[] cols = new String[] {
				MediaStore.Video.Media.TITLE
		};
		// Views the columns are bound to
		int[] to = new int[]{
				R.id.title
		};
		// Create an empty adapter we will use to display the loaded data.
		adapter = new VideoCursorAdapter(getActivity(), cols, to);
		listView.setAdapter(adapter);
		// Start a new loader under a fresh id.
		listLoaderId = nextLoaderId++;
		getActivity().getLoaderManager().restartLoader(listLoaderId, null, this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is cursor-backed, so the item is the cursor already moved to this
				// row.
				Cursor c = (Cursor)parent.getItemAtPosition(position);
				openVideo(getActivity(),c,position);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must contain a view with id grid, or listView stays null and setupAdapter
		// fails.
		View view = inflater.inflate(getLayoutForMode(), container, false);
		listView = view.findViewById(R.id.grid);
		setupAdapter();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The loader started with this view is destroyed with it, so a replaced list leaves none.
		getActivity().getLoaderManager().destroyLoader(listLoaderId);
	}

}
