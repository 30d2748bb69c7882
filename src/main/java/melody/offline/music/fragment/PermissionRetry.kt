package melody.offline.music.fragment

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View

/**
 * The denied dialog's confirm: asks again while the system still shows the request, else opens
 * the app's settings page where the permission can be allowed; the import button comes back.
 */
class PermissionRetry(private val fragment: ImportFragment) {
    fun retry(permission: String) {
        fragment.binding.importLayout.visibility = View.VISIBLE
        if (fragment.shouldShowRequestPermissionRationale(permission)) {
            fragment.requestAudioPermission()
        } else {
            fragment.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", fragment.requireContext().packageName, null)))
        }
    }
}
