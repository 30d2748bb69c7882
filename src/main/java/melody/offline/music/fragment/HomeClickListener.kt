/*
 * Routes clicks on home screen views by a type code fixed at construction. 0 reloads the home
 * content, 1 logs an analytics event and sends a TryAgain request to the fragment, 2 switches the
 * host activity to tab 1, and any other value opens the app store details page for this app.
 */
package melody.offline.music.fragment

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import melody.offline.music.util.AnalysisUtil

class HomeClickListener(private val fragment: MoHomeFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(type) {
            0 -> {
                // Launched in viewLifecycleOwner's scope, so the reload is cancelled when the
                // fragment's view is destroyed.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.reloadHome()
                }
            }
            1 -> {
                AnalysisUtil.trackEvent("home_b_module_try_again_action", null)
                fragment.requests.send(MoHomeFragment.Request.TryAgain)
            }
            2 -> {
                // primaryActivity may be null, and then both safe calls are skipped and the click
                // does nothing.
                val primaryActivity = fragment.primaryActivity
                primaryActivity?.updateTabIcons(1)
                primaryActivity?.showFragment(1)
            }
            else -> {
                // The details URL ends with this app's own package name, so it opens the page of
                // the installed app.
                val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + fragment.requireContext().packageName))
                fragment.startActivity(intent)
            }
        }
    }
}
