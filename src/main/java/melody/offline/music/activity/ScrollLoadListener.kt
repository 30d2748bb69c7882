/*
 * Triggers paging when a NestedScrollView is scrolled to its exact bottom, using a shared
 * BooleanRef so that only one loadNextPage call runs at a time.
 */
package melody.offline.music.activity

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class ScrollLoadListener(
    private val loadingFlag: Ref.BooleanRef,
    private val activity: MoListDetailsActivity
) : View.OnScrollChangeListener {

    override fun onScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val scrollView = view as NestedScrollView
        // Load the next page once the scroll view reaches its bottom
        if (scrollY == scrollView.getChildAt(0).height - scrollView.height) {
            if (!loadingFlag.element) {
                // The flag is set before the coroutine starts, so further scroll events at the
                // bottom are ignored until loadNextPage finishes and the flag is cleared.
                loadingFlag.element = true

                activity.lifecycleScope.launch {
                    activity.loadNextPage()

                    loadingFlag.element = false
                }
            }
        }
    }

}
