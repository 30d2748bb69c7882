package melody.offline.music.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import melody.offline.music.R
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.util.DownloadUtil

/**
 * A song's "more" sheet of the lists: like / unlike, more options (the download), add to a
 * playlist; the clicks go to [listMoreViewListener] through ListMoreClickListener.
 * [fromPlaylist] is set by the playlist screen.
 */
class ListMoreBottomSheetDialog(
    context: Context,
    @JvmField val item: PlaylistItem,
    @JvmField var listMoreViewListener: ListMoreViewListener?,
    @JvmField var updateAdapterListener: UpdateAdapterListener?,
    val fromPlaylist: Boolean?
) : BottomSheetDialog(context) {

    interface ListMoreViewListener {
        fun onFavorites(playlistItem: PlaylistItem)
        fun showMoreOptions(playlistItem: PlaylistItem)
        fun onAddPlaylist(playlistItem: PlaylistItem)
    }

    interface UpdateAdapterListener {
        fun onDownloadStateChanged(download: Download?, playlistItem: PlaylistItem)
    }

    /** The callers set the sheet's listener under this name. */
    var listener: ListMoreViewListener?
        get() = listMoreViewListener
        set(value) { listMoreViewListener = value }

    private val view: View = LayoutInflater.from(context).inflate(R.layout.me_list_more_layout, null)
    private val favoriteIcon: ImageView = view.findViewById(R.id.me_more_favorite_icon)!!

    init {
        setContentView(view)
        view.findViewById<TextView>(R.id.me_more_title)!!.text = item.title
        view.findViewById<View>(R.id.me_more_close)!!.setOnClickListener(ListMoreClickListener(this, 0))
        view.findViewById<View>(R.id.me_more_favorite)!!.setOnClickListener(ListMoreClickListener(this, 1))
        view.findViewById<View>(R.id.me_more_options)!!.setOnClickListener(ListMoreClickListener(this, 2))
        view.findViewById<View>(R.id.me_more_add_playlist)!!.setOnClickListener(ListMoreClickListener(this, 3))
        setFavoriteState(item.isFavorite)
    }

    /** While the sheet shows, its song's download changes go to [updateAdapterListener]. */
    private val downloadListener = object : DownloadManager.Listener {
        override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) {
            if (download.request.id == item.videoId) updateAdapterListener?.onDownloadStateChanged(download, item)
        }
    }

    override fun onStart() {
        super.onStart()
        DownloadUtil.addListener(downloadListener)
    }

    override fun onStop() {
        DownloadUtil.removeListener(downloadListener)
        super.onStop()
    }

    /** Shows the liked or unliked icon. */
    fun setFavoriteState(isFavorite: Boolean) {
        favoriteIcon.setImageResource(if (isFavorite) R.drawable.ic_liked else R.drawable.unliked_icon)
    }
}
