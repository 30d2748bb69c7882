/*
 * Click handler for the singer's more-songs screen: mode 0 finishes the activity, and any other
 * mode sends a retry request to the activity's requests channel.
 */
package melody.offline.music.activity;

import android.view.View;

public final class SingerMoreSongClickListener implements View.OnClickListener {

    public final int mode;
    public final MoSingerMoreSongActivity activity;

    public SingerMoreSongClickListener(
            MoSingerMoreSongActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MoSingerMoreSongActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.finish();
                break;
            default:
                // TryAgain is a shared singleton, so each retry click sends the same object.
                activity.requests.send(MoSingerMoreSongActivity.Request.TryAgain.INSTANCE);
                break;
        }
    }
}
