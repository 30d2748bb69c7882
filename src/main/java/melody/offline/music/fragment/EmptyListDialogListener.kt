/*
 * Confirm handler for the empty-result dialog: it makes the import button visible again so the
 * scan can be retried, then closes the dialog.
 */
package melody.offline.music.fragment

import android.content.DialogInterface
import android.view.View

internal class EmptyListDialogListener(private val fragment: ImportFragment): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.binding.importLayout.visibility = View.VISIBLE
        dialog?.dismiss()
    }
}
