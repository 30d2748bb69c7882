/*
 * Dismisses the held AlertDialog on any click, whatever type was passed in.
 */
package melody.offline.music.fragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissDialogListener implements View.OnClickListener {
    public final int type;
    public final AlertDialog dialog;

    public DismissDialogListener(AlertDialog aDialog, int aType) {
        type = aType;
        dialog = aDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
