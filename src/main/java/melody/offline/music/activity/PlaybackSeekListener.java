/*
 * Slider listener that turns user drags on a progress slider into seeks on a media controller, and
 * resumes playback if it was stopped. The target is either an activity whose mediaController field
 * is read on each change (mode 0) or a controller passed in directly (any other mode).
 */
package melody.offline.music.activity;

import androidx.media3.session.MediaController;

import com.google.android.material.slider.Slider;

public final class PlaybackSeekListener implements Slider.OnChangeListener {

    public final int mode;
    public final Object target;

    public PlaybackSeekListener(
            Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        Object target = this.target;
        switch (mode) {
            case 0:
                // Changes made from code have fromUser false and are ignored, so setting the
                // slider programmatically never triggers a seek.
                if (fromUser) {
                    MoBaseActivity activity = (MoBaseActivity) target;
                    // The field is read on each change, so a controller attached to the activity
                    // after this listener was built is still used.
                    MediaController controller = activity.mediaController;
                    if (controller != null) {
                        // The slider value is taken as a position in milliseconds and truncated
                        // toward zero, so 1234.9 seeks to 1234.
                        controller.seekTo((long) value);
                        if (!controller.isPlaying()) {
                            controller.play();
                        }
                    }
                }
                break;
            default:
                if (fromUser) {
                    MediaController controller = (MediaController) target;
                    if (controller != null) {
                        controller.seekTo((long) value);
                        if (!controller.isPlaying()) {
                            controller.play();
                        }
                    }
                }
                break;
        }
    }
}
