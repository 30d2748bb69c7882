package melody.offline.music.adapter

import melody.offline.music.activity.MoLikedSongsActivity
import melody.offline.music.bean.PlaylistItem

/** The liked list's rows, read by its click listeners as dataList. */
var LikedSongsAdapter.dataList: List<PlaylistItem>
    get() = items
    set(value) { items = value }

/** The screen that takes the rows' like clicks (held in backupActivity). */
var LikedSongsAdapter.onFavoriteClickListener: MoLikedSongsActivity?
    get() = backupActivity
    set(value) { backupActivity = value }

/** The screen that takes the rows' more clicks (held in pendingActivity). */
var LikedSongsAdapter.onMoreClickListener: MoLikedSongsActivity?
    get() = pendingActivity
    set(value) { pendingActivity = value }

/** The playlist screen's rows, read from outside as items. */
var PlaylistSongsAdapter.items: List<PlaylistItem>
    get() = playlistItems
    set(value) { playlistItems = value }
