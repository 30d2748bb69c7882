/*
 * Watches the home fragment's scroll container and, once the user reaches the bottom, sets the
 * fragment's loading flag, shows its loading view and launches loadMoreSections in the fragment's
 * view lifecycle scope.
 */
package melody.offline.music.fragment

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import melody.offline.music.databinding.FragmentMoHomeBinding

class HomeScrollListener(private val fragment: MoHomeFragment):
    View.OnScrollChangeListener {
    override fun onScrollChange(
        v: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val scroll = v as NestedScrollView
        // Reached the bottom of the scroll content: load more once
        if (scrollY == scroll.getChildAt(0).height - scroll.height) {
            // Setting the flag before launching stops further bottom events from starting more
            // loads; nothing here clears it.
            if (!fragment.isLoadingMore){
                fragment.isLoadingMore = true
                (fragment.binding as FragmentMoHomeBinding).loadingView.visibility = View.VISIBLE
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.loadMoreSections()
                }
            }
        }
    }
}
