package melody.offline.music.activity

import android.view.View
import androidx.appcompat.app.AlertDialog
import melody.offline.music.bean.PlaylistItem

/** The remove-download dialog's confirm button: closes the dialog and asks the screen to remove the download. */
class RemoveDownloadConfirmListener(
    val dialog: AlertDialog, val activity: MoOfflineSongsActivity, val item: PlaylistItem, val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        activity.requestChannel.trySend(MoOfflineSongsActivity.Request.OnDownloadRemove(item))
    }
}

/** A dialog's cancel button. */
class DialogCancelListener(val dialog: AlertDialog, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) = dialog.dismiss()
}
