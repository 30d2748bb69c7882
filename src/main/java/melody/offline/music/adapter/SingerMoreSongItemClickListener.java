/*
 * Click handler for entries on the singer's more-songs list. With mode 0 it opens the player
 * screen with the entry's video id, playlist id, name and description. With any other mode it
 * opens the list details screen for the entry's browse id. Both launches use the adapter's
 * context.
 */
package melody.offline.music.adapter;

import android.content.Intent;
import android.view.View;

import melody.offline.music.activity.MoListDetailsActivity;
import melody.offline.music.activity.MoPlayDetailsActivity;
import melody.offline.music.innertube.Innertube;

public final class SingerMoreSongItemClickListener implements View.OnClickListener {
    public final SingerMoreSongAdapter adapter;
    /**
     * One result object holds fields for both cases, and each mode reads only the ones its target
     * screen needs.
     */
    public final Innertube.BaseSingleColumnBrowseSongResults.SingleColumnBrowseSongResults result;

    public final int mode;


    public SingerMoreSongItemClickListener(
            SingerMoreSongAdapter adapter,
            Innertube.BaseSingleColumnBrowseSongResults.SingleColumnBrowseSongResults result,
            int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.result = result;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 -> {
                // Unlike the other play launches, no set-video id or play params are sent, so the
                // player gets only these four extras.
                Intent intent = new Intent(adapter.context, MoPlayDetailsActivity.class);
                intent.putExtra("play_details_videoId", result.videoId);
                intent.putExtra("play_details_playlistId", result.playlistId);
                intent.putExtra("play_details_name", result.name);
                intent.putExtra("play_details_desc", result.desc);
                adapter.context.startActivity(intent);
            }
            default -> {
                Intent intent = new Intent(adapter.context, MoListDetailsActivity.class);
                // Only the browse id is passed to the list details screen.
                intent.putExtra("play_list_page_browse_id", result.browseId);
                adapter.context.startActivity(intent);
            }
        }
    }
}
