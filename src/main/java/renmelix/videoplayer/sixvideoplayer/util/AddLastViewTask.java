/*
 * Wraps one FavoriteManager.addLastView call for a context and track as a Runnable, so it can run
 * on another thread. Any exception is printed and swallowed.
 */
package renmelix.videoplayer.sixvideoplayer.util;

import android.content.Context;

import renmelix.videoplayer.sixvideoplayer.Model.Track;
import renmelix.videoplayer.sixvideoplayer.db.FavoriteManager;

public final class AddLastViewTask implements Runnable {
    final Context context;
    final Track track;

    public AddLastViewTask(final Context context, final Track track) {
        this.context = context;
        this.track = track;
    }

    @Override
    public final void run() {
        try {
            FavoriteManager.addLastView(this.context, this.track);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
