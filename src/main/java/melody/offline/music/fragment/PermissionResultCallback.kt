/*
 * Receives permission results for ImportFragment's launchers and also serves as a swipe-to-refresh
 * listener for MoHomeFragment; the type code and the cast decide which role applies. For type 0, a
 * grant starts the media scan and a denial brings the import button back. For other types, each
 * denied permission gets a dialog whose buttons are handled by DialogConfirmListener and
 * DialogDismissListener.
 */
package melody.offline.music.fragment

import android.app.AlertDialog
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.launch
import melody.offline.music.R
import melody.offline.music.activity.DialogDismissListener

internal class PermissionResultCallback<T>(private val fragment: Fragment,
                                           private val type: Int) : ActivityResultCallback<T>, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Valid only when the fragment is a MoHomeFragment, since the cast throws otherwise. The
     * refresh runs in the view lifecycle scope.
     */
    override fun onRefresh() {
        (fragment as MoHomeFragment).viewLifecycleOwner.lifecycleScope.launch {
            fragment.refreshHome()
        }
    }

    // Type 0 receives a single permission result, any other type a map of results
    override fun onActivityResult(result: T) {
        when(type) {
            0 -> {
                // RequestPermission delivers a single Boolean.
                val isGranted = result as Boolean
                val importFragment = fragment as ImportFragment
                if (isGranted) {
                    importFragment.loadMusicFiles()
                } else {
                    importFragment.binding.importLayout.visibility = android.view.View.VISIBLE
                }
            } else -> {
                // RequestMultiplePermissions delivers a map from permission name to granted flag.
                val results = result as MutableMap<String, Boolean>
                // Each granted entry starts its own scan, so two granted entries would start two
                // scans. ImportFragment requests at most one permission here.
                for ((key, value) in results) {
                    val importFragment = fragment as ImportFragment
                    if (value) {
                        importFragment.loadMusicFiles()
                    } else {
                        // The denied permission's name goes to the confirm listener along with
                        // kind 0.
                        AlertDialog.Builder(importFragment.requireActivity())
                            .setTitle(importFragment.getString(R.string.permission_failure))
                            .setMessage(importFragment.getString(R.string.permission_failure_toast))
                            .setPositiveButton(importFragment.getString(R.string.confirm), DialogConfirmListener(importFragment, key, 0))
                            .setNegativeButton(importFragment.getString(R.string.cancel), DialogDismissListener(1))
                            .show()
                    }
                }
            }
        }
    }
}
