/*
 * Lets the user choose a playlist for the track passed in as the EXTRA_TRACK parcelable. A
 * CursorLoader with id 12345 reads playlists from MyProvider.PLAYLIST_URI into a
 * SimpleCursorAdapter. Tapping a row, or pressing OK with an empty name, adds the track on a
 * background thread, posts the outcome back through the main-thread handler, shows a toast and
 * finishes. The new button opens MakeMyPlaylistActivity with request code 3340; a returned title
 * creates the playlist off the main thread and restarts the loader so the list refreshes.
 */
package renmelix.videoplayer.sixvideoplayer;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import renmelix.videoplayer.sixvideoplayer.Model.Track;
import renmelix.videoplayer.sixvideoplayer.db.FavoriteManager;
import renmelix.videoplayer.sixvideoplayer.db.MyProvider;

public class PlaylistActivity extends Activity implements LoaderManager.LoaderCallbacks, View.OnClickListener
{
    /**
     * Created in onCreate before initLoader, so loader callbacks normally find it set; the null
     * checks cover callbacks that arrive when it is not.
     */
    protected PlaylistAdapter adapter;
    private ListView listView;
    private ImageView newButton;
    /**
     * Read from the launching intent, and the toasts dereference its title, so it must be non-null
     * whenever addTrackToPlaylist runs.
     */
    private Track track;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * there and may show toasts and finish the activity.
     */
    private Handler handler = new Handler();

    /**
     * str is the playlist name, and OK passes an empty one. The write through
     * FavoriteManager.addFavorite runs on a new thread so storage stays off the UI thread; only
     * the boolean result crosses back through handler.post. The activity finishes on success and
     * on failure alike.
     */
    final void addTrackToPlaylist(final String str)
    {
        new Thread(new Runnable()
        {
            @Override
            public final void run()
            {
                final boolean added = FavoriteManager.addFavorite(PlaylistActivity.this.getApplicationContext(), PlaylistActivity.this.track, str);
                PlaylistActivity.this.handler.post(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        if (added)
                        {
                            Toast.makeText(PlaylistActivity.this, track.title + " " + getString(R.string.added_in_favorite), Toast.LENGTH_SHORT).show();
                            // The caller gets RESULT_OK only when the add succeeded. Any other
                            // outcome leaves the default result.
                            setResult(RESULT_OK);
                        }
                        else
                        {
                            Toast.makeText(PlaylistActivity.this, track.title + " " + getString(R.string.cannot_add_into_favorite), Toast.LENGTH_SHORT).show();
                        }
                        PlaylistActivity.this.finish();
                    }
                });
            }
        }).start();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(resultCode, requestCode, data);
		switch (resultCode) {
			case RESULT_OK:
				// 3340 matches the request code that the new-playlist button uses in onCreate.
				if (requestCode == 3340) {
					// data is dereferenced here, so a RESULT_OK for 3340 must come with an intent.
					final String albumTitle = data.getStringExtra("EXTRA_ALBUM_TITLE");
					final Activity activity = this;
					new Thread(new Runnable() {
						@Override
						public void run() {
							final boolean success = FavoriteManager.createPlaylist(activity.getApplicationContext(), albumTitle);
							handler.post(new Runnable() {
								@Override
								public void run() {
									if (success) {
										// Restarting loader 12345 queries the playlist URI again,
										// so the new playlist appears in the list.
										getLoaderManager().restartLoader(12345, null, PlaylistActivity.this);
									} else {
										Toast.makeText(activity, R.string.playlist_created_fail, Toast.LENGTH_LONG).show();
									}
								}
							});
						}
					}).start();
					break;
				}
			// A RESULT_OK with any other request code falls through to here and does nothing.
			default:
				break;
		}
	}

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.cancel:
                finish();
                break;
            case R.id.ok:
                addTrackToPlaylist("");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
		// Requested before super.onCreate and setContentView, because window features must be set
		// before any content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        track = getIntent().getParcelableExtra("EXTRA_TRACK");
        // finish() only marks the activity to close; onCreate goes on and builds the layout
        // anyway.
        if (track == null)
        {
            finish();
        }
        setContentView(R.layout.activity_move_to_playlist);
        listView = findViewById(R.id.grid);
        newButton = findViewById(R.id.newButton);
        newButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                Intent intent = new Intent();
                intent.setClass(PlaylistActivity.this, MakeMyPlaylistActivity.class);
                PlaylistActivity.this.startActivityForResult(intent, 3340);
            }
        });
        Button cancelButton = findViewById(R.id.cancel);
        Button okButton = findViewById(R.id.ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Maps the playlist_name column to the row's title view. The cursor starts as null and
        // arrives through onLoadFinished.
        adapter = new PlaylistAdapter(this, new String[] { "playlist_name" }, new int[] { R.id.title });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // With a cursor adapter, the item is the cursor moved to this position, so reading
                // the column gives this row's name.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                if (cursor != null)
                {
                    String playlistName = cursor.getString(cursor.getColumnIndex("playlist_name"));
                    addTrackToPlaylist(playlistName);
                }
            }
        });
        // initLoader reuses an existing loader with this id across configuration changes instead
        // of querying again.
        getLoaderManager().initLoader(12345, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = MyProvider.PLAYLIST_URI;
        // Null projection, selection and sort order fetch every column of every playlist in the
        // provider's default order.
        return new CursorLoader(this, uri, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        Cursor cursor = (Cursor)obj;
        // swapCursor returns the old cursor without closing it. A null cursor leaves the current
        // list on screen.
        if (adapter != null && cursor != null)
            adapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Dropping the cursor on reset keeps the adapter from reading one that the loader is about
        // to close.
        if (adapter != null)
            adapter.swapCursor(null);
    }

    protected final class PlaylistAdapter extends SimpleCursorAdapter
    {

        public PlaylistAdapter(Context context, String[] from, int[] to)
        {
            // Flag 0 turns off auto-requery; the loader supplies fresh cursors instead.
            super(context, R.layout.row_add_to_playlist, null, from, to, 0);
            LayoutInflater layoutinflater = LayoutInflater.from(context);
            layoutinflater.inflate(R.layout.row_add_to_playlist, null);
        }

        @Override
        public final void bindView(View view, Context context, Cursor cursor)
        {
            super.bindView(view, context, cursor);
        }
    }

}
