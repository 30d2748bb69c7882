/*
 * Click handler for the search results screen: mode 0 closes the activity, and any other mode
 * posts a retry request to the activity's requests flow.
 */
package melody.offline.music.activity;

import android.view.View;

public final class SearchMoreClickListener implements View.OnClickListener {

    public final int mode;
    public final MoSearchMoreActivity activity;

    public SearchMoreClickListener(
            MoSearchMoreActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MoSearchMoreActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.finish();
                break;
            default:
                // tryEmit returns at once without suspending, so it can be called directly from
                // the click callback.
                activity.requests.tryEmit(MoSearchMoreActivity.Request.TryAgain.INSTANCE);
                break;
        }
    }
}
