/*
 * Base for fragments whose list comes from a Cursor loader. Each subclass supplies createLoader,
 * and these callbacks feed the result into the subclass's adapter.
 */
package renmelix.videoplayer.sixvideoplayer.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

/**
 * Base class for fragments show videos stored in cursor
 */
public abstract class CursorListFragment extends BaseVideoFragment
		implements LoaderManager.LoaderCallbacks<Cursor> {

	protected Class<?> fragmentClass = getClass();
	protected final String logTag = fragmentClass.getSimpleName();
	protected boolean autoRefresh = true;
	protected AbsListView listView;
	protected SimpleCursorAdapter adapter;
	/**
	 * A shared static default id; SearchFragment restarts its loader under its own searchLoaderId
	 * instead.
	 */
	protected static int loaderId = 3242234;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	protected abstract Loader<Cursor> createLoader();

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return createLoader();
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// Results that arrive before an adapter exists, or null cursors, are dropped.
		if (adapter != null && (data != null)) {
			adapter.swapCursor(data);
		}
	}


	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		if (adapter != null) {
			// Reset clears the adapter's cursor so it no longer reads from the released one.
			adapter.swapCursor(null);
		}
	}

}
