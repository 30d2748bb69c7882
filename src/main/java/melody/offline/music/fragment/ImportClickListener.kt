/*
 * Click handler for ImportFragment's two buttons, selected by type. 0 opens SettingsActivity; any
 * other value hides the import button and starts the audio permission request, which leads to the
 * media scan once access is held.
 */
package melody.offline.music.fragment

import android.content.Intent
import android.view.View
import melody.offline.music.activity.SettingsActivity

internal class ImportClickListener(private val fragment: ImportFragment,
                                   private val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(type) {
            0 -> {
                val intent = Intent(fragment.requireActivity(), SettingsActivity::class.java)
                fragment.startActivity(intent)
            } else -> {
                // Hidden first so it cannot be tapped again while the request or scan runs; the
                // denial and empty-result paths make it visible again.
                fragment.binding.importLayout.visibility = View.GONE
                fragment.requestAudioPermission()
            }
        }
    }
}
