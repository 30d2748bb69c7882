/*
 * Tab click handler for the main screen. The mode fixed at construction is the tab index, and a
 * click first marks that tab as selected and then shows the matching page.
 */
package melody.offline.music.activity;

import android.view.View;

public final class PrimaryTabClickListener implements View.OnClickListener {

    public final int mode;
    public final PrimaryActivity activity;

    public PrimaryTabClickListener(
            PrimaryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PrimaryActivity activity = this.activity;
        switch (mode) {
            case 0:
                activity.updateTabSelection(0);
                activity.switchPage(0);
                break;
            case 1:
                activity.updateTabSelection(1);
                activity.switchPage(1);
                break;
            // Any mode other than 0 or 1 uses index 2, so out-of-range modes fall into this
            // branch.
            default:
                activity.updateTabSelection(2);
                activity.switchPage(2);
                break;
        }
    }
}
