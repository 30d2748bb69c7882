/*
 * Finishes an audio list reload for ImportFragment by copying App's list into the fragment's list
 * and refreshing the adapter. It then either hides the empty view or shows it with a notice, and
 * in both cases ends the loading state.
 */
package melody.offline.music.fragment

import android.app.AlertDialog
import android.view.View
import melody.offline.music.App
import melody.offline.music.R

internal class AudioListCallback(private val fragment: ImportFragment): (MutableList<String>) -> Unit {
    /**
     * The files argument is ignored. The list is rebuilt in place from App.getAudioList() so the
     * adapter, which holds the same list object, sees the change.
     */
    override fun invoke(files: MutableList<String>) {
        fragment.audioList.clear()
        fragment.audioList.addAll(App.getAudioList())
        fragment.adapter?.notifyDataSetChanged()

        if (fragment.audioList.isNotEmpty()) {
            fragment.binding.emptyLayout.visibility = View.GONE
        } else {
            fragment.binding.emptyLayout.visibility = View.VISIBLE
            // The dialog cannot be cancelled, so the only way out is the confirm button, whose
            // listener brings the import button back.
            AlertDialog.Builder(fragment.requireActivity())
                .setTitle(fragment.getString(R.string.dialog_tips))
                .setMessage(fragment.getString(R.string.video_failure_toast))
                .setPositiveButton(fragment.getString(R.string.confirm), EmptyListDialogListener(fragment))
                .setCancelable(false)
                .show()
        }

        // Runs in both branches, hiding the loading view that loadMusicFiles showed.
        fragment.binding.loadingLayout.visibility = View.GONE
    }
}
