/*
 * Card fragment that shows one title string. newInstance stores the title in the arguments bundle,
 * onCreate copies it into a field, and onCreateView writes it into the inflated card layout.
 */
package renmelix.videoplayer.sixvideoplayer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The title travels in the arguments, so a fragment the system recreates keeps it.
 */
@SuppressLint("ValidFragment")
public final class SimpleCardFragment extends Fragment {
    private String title;

    public static SimpleCardFragment newInstance(String title) {
        SimpleCardFragment f = new SimpleCardFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        f.setArguments(args);
        return f;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was not built through newInstance, so a fragment
        // created directly fails here.
        title = getArguments().getString("title");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout parameters are not resolved against
        // container.
        View rootView = inflater.inflate(R.layout.gift_fr_simple_card, null);
        ((TextView) rootView.findViewById(R.id.card_title_tv)).setText(this.title);
        return rootView;
    }
}
