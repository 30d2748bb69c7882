/*
 * Play/pause toggle for the playback details screen. It asks the media controller whether audio is
 * playing and flips that state, updates the activity's play button to match, and then asks the
 * activity to refresh its play state.
 */
package melody.offline.music.activity;

import android.view.View;

import androidx.media3.session.MediaController;

public final class PlayDetailsControlListener implements View.OnClickListener {

    public final MediaController controller;
    public final PlayDetailsActivity activity;

    public PlayDetailsControlListener(
            MediaController controller, PlayDetailsActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MediaController controller = this.controller;
        // With a null controller the click is ignored, and neither the button nor the play state
        // is touched.
        if (controller != null) {
            boolean playing = controller.isPlaying();
            PlayDetailsActivity activity = this.activity;
            if (playing) {
                controller.pause();
                activity.updatePlayButton(false);
            } else {
                controller.play();
                activity.updatePlayButton(true);
            }
            activity.refreshPlayState();
        }
    }
}
