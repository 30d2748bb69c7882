/*
 * Routes a pull-to-load-more gesture to a paging request. Action 0 treats the host as
 * MoSearchMoreActivity and any other value as MoSingerMoreSongActivity, then sends MoreData on
 * that activity's request channel.
 */
package melody.offline.music.activity

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener

class LoadMoreListener(val activity: MoBaseActivity, val action: Int) : OnLoadMoreListener {

    override fun onLoadMore(layout: RefreshLayout) {
        when (action) {
            // The cast throws ClassCastException if the action code does not match the activity
            // passed in.
            0 -> {
                (activity as MoSearchMoreActivity).requestChannel.trySend(MoSearchMoreActivity.Request.MoreData)
            }

            else -> {
                (activity as MoSingerMoreSongActivity).requestChannel.trySend(MoSingerMoreSongActivity.Request.MoreData)
            }
        }
    }
}
