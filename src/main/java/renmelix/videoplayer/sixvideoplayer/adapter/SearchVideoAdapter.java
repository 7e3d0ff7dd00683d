/*
 * Lists video search results from a media cursor; each row shows the title and a thumbnail loaded
 * through the app's shared thumbnail cache. The adapter starts with no cursor, so rows appear only
 * after a cursor is handed to it. Normal rows and drop-down rows both go through bindItem, which
 * needs the cursor's TITLE and DATA columns.
 */
package renmelix.videoplayer.sixvideoplayer.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import renmelix.videoplayer.sixvideoplayer.R;
import renmelix.videoplayer.sixvideoplayer.app.MyApp;
import renmelix.videoplayer.sixvideoplayer.util.ThumbnailCache;

public final class SearchVideoAdapter extends SimpleCursorAdapter {

    private static int rowLayout = R.layout.hdrow_search_video;
    protected LayoutInflater inflater;
    protected Context context;
    private final ThumbnailCache imageLoader;

    public SearchVideoAdapter(final Context context, final String[] from,
                              final int[] to) {
        // The null here is the cursor. Flags 0 registers no content observer, so data changes show
        // only when a new cursor is supplied.
        super(context, rowLayout, null, from, to, 0);

        this.context = context;
        inflater = LayoutInflater.from(context);

        imageLoader = MyApp.getInstance().helper;
    }

    @Override
    public final View getDropDownView(final int position, final View convertView,
                                final ViewGroup parent) {
        final View row = inflater.inflate(rowLayout, parent, false);
        // CursorAdapter's getItem moves the cursor to the given position and returns it, so
        // bindItem reads that row.
        return bindItem(row, (Cursor) getItem(position));
    }

    @Override
    public final void bindView(final View view, final Context context,
                         final Cursor cursor) {
        // The base class first fills the from/to mapping, and bindItem then sets the title and
        // thumbnail on top of it.
        super.bindView(view, context, cursor);

        bindItem(view, cursor);
    }

    private View bindItem(final View row, final Cursor cursor) {
        final TextView titleView = row.findViewById(R.id.title);

        final ImageView ivThumbnail = row
                .findViewById(R.id.thumbnail);

        final String title = cursor.getString(cursor
                .getColumnIndex(MediaStore.Video.Media.TITLE));
        final String path = cursor.getString(cursor
                .getColumnIndex(MediaStore.Video.Media.DATA));

        titleView.setText(title);

        // Clears the image left from a recycled row, so a stale thumbnail is not shown while the
        // cache loads the new one.
        ivThumbnail.setImageBitmap(null);

        imageLoader.showCover(path, ivThumbnail);

        return row;
    }

    @Override
    public final View newView(final Context context, final Cursor cursor,
                        final ViewGroup parent) {
        final View view = inflater.inflate(rowLayout, null);
        return view;
    }
}
