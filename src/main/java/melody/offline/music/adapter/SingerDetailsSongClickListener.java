/*
 * Click handler for a song row on the singer details screen. It holds the song's ids, play
 * parameters, name and description, captured when the listener was created. On click it opens the
 * player screen with them as intent extras, using the adapter's context to start the activity.
 */
package melody.offline.music.adapter;

import android.content.Intent;
import android.view.View;

import melody.offline.music.activity.MoPlayDetailsActivity;

public final class SingerDetailsSongClickListener implements View.OnClickListener {

    public final SingerDetailsSongListAdapter adapter;
    /**
     * Values are stored as given; null fields are put into the intent as null extras.
     */
    public final String videoId;
    public final String playlistId;
    public final String setVideoId;
    public final String playParams;
    public final String name;
    public final String desc;

    public SingerDetailsSongClickListener(
            SingerDetailsSongListAdapter adapter,
            String videoId, String playlistId, String setVideoId,
            String playParams, String name, String desc) {
        this.adapter = adapter;
        this.videoId = videoId;
        this.playlistId = playlistId;
        this.setVideoId = setVideoId;
        this.playParams = playParams;
        this.name = name;
        this.desc = desc;
    }

    @Override
    public final void onClick(View view) {
        // These are the same extra keys as the list details screen's play launch, but no
        // play_list_mode extra is sent.
        Intent intent = new Intent(adapter.context, MoPlayDetailsActivity.class);
        intent.putExtra("play_details_videoId", videoId);
        intent.putExtra("play_details_playlistId", playlistId);
        intent.putExtra("play_details_play_list_set_video_id", setVideoId);
        intent.putExtra("play_details_play_params", playParams);
        intent.putExtra("play_details_name", name);
        intent.putExtra("play_details_desc", desc);
        adapter.context.startActivity(intent);
    }
}
