/*
 * Row click handler for the playlist panel on the details screen. When the shared media controller
 * has a current item, it seeks to the row's current adapter position and starts playback if
 * stopped. It then closes the panel through the adapter's listener, whether or not a seek
 * happened.
 */
package melody.offline.music.adapter;

import android.view.View;

import androidx.media3.session.MediaController;

import melody.offline.music.activity.PlayListPanelLink;
import melody.offline.music.media.MediaControllerManager;
import melody.offline.music.util.LogTag;

public final class DetailsPlayListClickListener implements View.OnClickListener {

    public final DetailsPlayListAdapter.ViewHolder holder;
    public final int position;
    public final DetailsPlayListAdapter adapter;

    public DetailsPlayListClickListener(
            DetailsPlayListAdapter.ViewHolder holder, int position, DetailsPlayListAdapter adapter) {
        this.holder = holder;
        this.position = position;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        MediaController controller = MediaControllerManager.getController();
        if (controller != null && controller.getCurrentMediaItem() != null) {
            // The holder's live binding position is used rather than the stored position field,
            // which can be stale once items move; the stored value only appears in the log.
            int index = holder.getBindingAdapterPosition();
            // Out-of-range positions fall back to index 1
            if (index >= controller.getMediaItemCount()) {
                // With 3 items, index 5 becomes 1; with a single item, index 1 is still out of
                // range, so the click is only logged.
                index = 1;
            }
            // An unbound holder yields -1 (NO_POSITION), which fails this check and is only
            // logged.
            if (index >= 0 && index < controller.getMediaItemCount()) {
                // -9223372036854775807L is the "unset" start position
                controller.seekTo(index, -9223372036854775807L);
                if (!controller.isPlaying()) {
                    // prepare moves an idle player, for example after a stop or error, into a
                    // state where play can start.
                    controller.prepare();
                    controller.play();
                }
            } else {
                LogTag.log("DetailsPlayListAdapter", "Invalid seek position: " + position);
            }
        }
        // The panel closes even when the controller is missing or the position was rejected.
        PlayListPanelLink listener = adapter.listener;
        if (listener != null) {
            listener.activity.dismissPlayList();
        }
    }
}
