package melody.offline.music.adapter

import java.util.WeakHashMap
import kotlin.jvm.internal.Ref
import melody.offline.music.activity.MoLikedSongsActivity
import melody.offline.music.activity.MoPlaylistSongsActivity
import melody.offline.music.bean.PlaylistItem

/** The liked list's rows, read by its click listeners as dataList. */
var LikedSongsAdapter.dataList: List<PlaylistItem>
    get() = items
    set(value) { items = value }

/** The screen that takes the rows' like clicks (held in favoriteClickHandler). */
var LikedSongsAdapter.onFavoriteClickListener: MoLikedSongsActivity?
    get() = favoriteClickHandler
    set(value) { favoriteClickHandler = value }

/** The screen that takes the rows' more clicks (held in moreClickHandler). */
var LikedSongsAdapter.onMoreClickListener: MoLikedSongsActivity?
    get() = moreClickHandler
    set(value) { moreClickHandler = value }

/** The playlist screen's rows, read from outside as items. */
var PlaylistSongsAdapter.items: List<PlaylistItem>
    get() = playlistItems
    set(value) { playlistItems = value }

/**
 * The playlist screen's row clicks: more opens the shared more sheet (AdapterClickListener kind 5),
 * download goes through the shared download listener (DownloadClickListener kind 1).
 */
class PlaylistSongsRowClicks(val activity: MoPlaylistSongsActivity, val adapter: PlaylistSongsAdapter) :
    PlaylistSongsAdapter.OnMoreClickListener, PlaylistSongsAdapter.OnItemDownloadClickListener {
    override fun performClick(position: Int) = AdapterClickListener(adapter, position, 5).onClick(null)

    override fun performClick(item: PlaylistItem, position: Int) {
        val holder = activity.binding.recyclerView.findViewHolderForAdapterPosition(position) ?: return
        DownloadClickListener(Ref.BooleanRef(), adapter, holder, position, 1).onClick(holder.itemView)
    }
}

/** The listeners as the shared click listeners read them. */
val PlaylistSongsAdapter.onItemMoreClickListener: PlaylistSongsRowClicks? get() = moreListener as? PlaylistSongsRowClicks
val PlaylistSongsAdapter.onItemDownloadClickListener: PlaylistSongsRowClicks? get() = downloadListener as? PlaylistSongsRowClicks

private val offlineMoreListeners = WeakHashMap<OfflineSongsAdapter, OfflineSongsAdapter.OnMoreClickListener>()

/** The offline screen's more-click listener, set by the screen. */
var OfflineSongsAdapter.onMoreClickListener: OfflineSongsAdapter.OnMoreClickListener?
    get() = offlineMoreListeners[this]
    set(value) { if (value == null) offlineMoreListeners.remove(this) else offlineMoreListeners[this] = value }

/** As the shared more listener (kind 4) reads it: the adapter, whose activity is the screen, once a listener is set. */
val OfflineSongsAdapter.onItemMoreClickListener: OfflineSongsAdapter? get() = if (onMoreClickListener != null) this else null
