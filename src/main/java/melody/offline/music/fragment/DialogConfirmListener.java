/*
 * Runs a dialog's confirm action chosen by type. Type 0 retries the import permission step with
 * the String payload and dismisses the dialog. Every other type sends a delete request for the
 * Playlist payload's name.
 */
package melody.offline.music.fragment;

import android.content.DialogInterface;

import androidx.fragment.app.Fragment;

import melody.offline.music.bean.Playlist;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Fragment fragment;
    public final Object payload;

    public DialogConfirmListener(Fragment aFragment, Object aPayload, int aType) {
        type = aType;
        fragment = aFragment;
        payload = aPayload;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The casts depend on type, so a fragment or payload that does not match the type throws
        // ClassCastException.
        switch (type) {
            default:
                ((MoMeFragment) fragment).requests.send(new MoMeFragment.Request.DelPlaylist(((Playlist) payload).name));
                return;

            case 0:
                ((ImportFragment) fragment).permissionRetry.retry((String) payload);
                dialog.dismiss();
        }
    }
}
