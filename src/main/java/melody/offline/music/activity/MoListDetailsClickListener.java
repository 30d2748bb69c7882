/*
 * Click handler for the list details screen, with one class serving several buttons through an
 * integer mode fixed at construction. Mode 0 closes the screen, and mode 1 sends a retry request
 * into the activity's requests channel. Mode 2 opens the player at the first item, and any other
 * mode opens it at a random item. Both play paths copy the chosen item's ids, params, name and
 * description into intent extras for the player screen. They differ only in the item picked and
 * the play_list_mode value.
 */
package melody.offline.music.activity;

import android.content.Intent;
import android.view.View;

import kotlin.collections.CollectionsKt;
import kotlin.random.Random;

import melody.offline.music.innertube.Innertube;

public final class MoListDetailsClickListener implements View.OnClickListener {

    public final int mode;
    public final MoListDetailsActivity activity;

    public MoListDetailsClickListener(
            MoListDetailsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MoListDetailsActivity activity = this.activity;
        // Mode values are 0 for back, 1 for retry, 2 for play from the first item, and anything
        // else for play from a random item.
        switch (mode) {
            case 0:
                activity.finish();
                break;
            case 1:
                activity.requests.send(MoListDetailsActivity.Request.TryAgain.INSTANCE);
                break;
            case 2:
                // Play the list from its first entry
                if (!activity.items.isEmpty()) {
                    // The emptiness check guards get(0), which throws on an empty list; an empty
                    // list makes the click do nothing.
                    Innertube.MoPlaylistOrAlbumPage.MoPlaylistOrAlbumListBean bean = activity.items.get(0);
                    Intent intent = new Intent(activity, MoPlayDetailsActivity.class);
                    intent.putExtra("play_details_videoId", bean.videoId);
                    intent.putExtra("play_details_playlistId", bean.playlistId);
                    intent.putExtra("play_details_play_list_set_video_id", bean.playlistSetVideoId);
                    intent.putExtra("play_details_play_params", bean.params);
                    intent.putExtra("play_details_name", bean.name);
                    intent.putExtra("play_details_desc", bean.desc);
                    // The mode string "0" marks a launch from the first item; the random path
                    // below sends "2" instead.
                    intent.putExtra("play_list_mode", "0");
                    activity.startActivity(intent);
                }
                break;
            default:
                // Play the list from a random entry
                if (!activity.items.isEmpty()) {
                    Innertube.MoPlaylistOrAlbumPage.MoPlaylistOrAlbumListBean bean =
                            CollectionsKt.random(activity.items, Random.Default);
                    Intent intent = new Intent(activity, MoPlayDetailsActivity.class);
                    intent.putExtra("play_details_videoId", bean.videoId);
                    intent.putExtra("play_details_playlistId", bean.playlistId);
                    intent.putExtra("play_details_play_list_set_video_id", bean.playlistSetVideoId);
                    intent.putExtra("play_details_play_params", bean.params);
                    intent.putExtra("play_details_name", bean.name);
                    intent.putExtra("play_details_desc", bean.desc);
                    intent.putExtra("play_list_mode", "2");
                    activity.startActivity(intent);
                }
                break;
        }
    }
}
