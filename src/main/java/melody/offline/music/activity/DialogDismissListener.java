/*
 * Dialog button handler that closes the dialog it belongs to; the mode chosen at construction
 * selects a branch, but each branch ends the same way.
 */
package melody.offline.music.activity;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public final int mode;


    public DialogDismissListener(
            int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Modes 0, 1 and any other value all call dismiss, so the mode does not change what a
        // click does.
        switch (mode) {
            case 0:
                dialogInterface.dismiss();
                break;
            case 1:
                dialogInterface.dismiss();
                break;
            default:
                dialogInterface.dismiss();
                break;
        }
    }
}
