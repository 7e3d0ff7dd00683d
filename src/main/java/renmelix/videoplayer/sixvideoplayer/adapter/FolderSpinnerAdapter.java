/*
 * Shows an array of folder names in a spinner, with one text row per string and an optional folder
 * icon. The closed view and the drop-down rows come from the same row builder and differ only in
 * layout resource. The icon choice is fixed when the adapter is built.
 */
package renmelix.videoplayer.sixvideoplayer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import renmelix.videoplayer.sixvideoplayer.R;

public final class FolderSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Mode numbers passed as displayMode and iconMode; in this class only WITH_FOLDER_ICON changes
     * how a row looks.
     */
    public static final class SpinnerMode {
        public static final int TEXT_ONLY = 1;
        public static final int WITH_FOLDER_ICON = 2;
        public static final int FULL = 3;

        private static final int[] VALUES = { TEXT_ONLY, WITH_FOLDER_ICON, FULL };
    }

    /**
     * Also handed to the ArrayAdapter constructor, but the rows actually shown are built by
     * createRow.
     */
    private static int itemLayout = R.layout.simple_spinner_item;
    private static int dropDownLayout = R.layout.simple_spinner_dropdown_item;


    private LayoutInflater inflater;
    private Context context;
    private int displayMode;
    private final int iconMode;

    public FolderSpinnerAdapter(Context context, String[] items,
                                int displayMode, int iconMode) {
        super(context, itemLayout, items);

        this.context = context;
        this.displayMode = displayMode;
        this.iconMode = iconMode;

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return createRow(dropDownLayout, position, parent);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return createRow(itemLayout, position, parent);
    }

    /**
     * convertView is not reused, so each call inflates a fresh row. The layout must contain a
     * TextView with id text; the ImageView img is touched only in folder-icon mode.
     */
    private View createRow(int layoutRes, int position, ViewGroup parent) {
        View row = inflater.inflate(layoutRes, parent, false);
        TextView text = row.findViewById(R.id.text);
        ImageView icon = row.findViewById(R.id.img);

        String item = getItem(position);

        text.setText(item);

        // With any other mode, the icon keeps whatever image the layout gives it.
        if (iconMode == SpinnerMode.WITH_FOLDER_ICON) {
            icon.setImageResource(R.drawable.icon_folder);
        }

        return row;
    }

}
