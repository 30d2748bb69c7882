/*
 * Shows PlaylistItem rows with artwork, title, album, a now-playing highlight and a download
 * badge, and passes row, more and download taps to listeners the caller assigns. Binding sets the
 * text and the highlight at once. It then reads the song's offline record on the IO dispatcher
 * and, back on Main, sets the badge through updateDownloadState before wiring the download button.
 * updateDownloadState mixes the stored record with the live state from DownloadUtil. All reads run
 * in one scope that is cancelled when the adapter is detached.
 */
package melody.offline.music.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.databinding.MusicResponsiveItemBinding
import melody.offline.music.media.MediaControllerManager
import melody.offline.music.util.DownloadUtil
import melody.offline.music.view.MarqueeTextView
import melody.offline.music.view.MusicResponsiveListView

class ResponsiveListAdapter(
    val activity: FragmentActivity,
    items: ArrayList<PlaylistItem>,
) : RecyclerView.Adapter<ResponsiveListAdapter.ViewHolder>() {

    /**
     * Listeners are nullable properties set after construction; while one is null, the matching
     * tap does nothing.
     */
    var moreClickListener: OnItemMoreClickListener? = null

    var downloadClickListener: OnItemDownloadClickListener? = null

    var itemClickListener: OnItemClickListener? = null

    /**
     * These read-only getters return whatever listener is currently assigned to the fields above.
     */
    val onMoreClickListener: OnItemMoreClickListener? get() = moreClickListener

    val onDownloadClickListener: OnItemDownloadClickListener? get() = downloadClickListener

    /**
     * Assigning a new list makes no notify call here, so the caller must tell the RecyclerView.
     * The positions passed to listeners index into this list.
     */
    var items: List<PlaylistItem> = items

    /**
     * The SupervisorJob keeps one failed lookup from cancelling the others. The scope is cancelled
     * in onDetachedFromRecyclerView and starts no work after that.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Inflates the row without attaching it and builds the binding by hand. Child views are
     * checked in the order listed, and the first one missing throws NullPointerException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.music_responsive_item, parent, false)
        // Each child view is looked up in turn; the first one missing is reported by its id
        var missingId = R.id.download_button
        val downloadButton = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.download_button)
        if (downloadButton != null) {
            missingId = R.id.download_icon
            val downloadIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.download_icon)
            if (downloadIcon != null) {
                missingId = R.id.download_progress
                val downloadProgress = ViewBindings.findChildViewById<ProgressBar>(view, R.id.download_progress)
                if (downloadProgress != null) {
                    missingId = R.id.iv_album
                    val thumbnail = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_album)
                    if (thumbnail != null) {
                        missingId = R.id.layout_playing
                        val playingIndicator = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.layout_playing)
                        if (playingIndicator != null) {
                            missingId = R.id.more_button
                            val moreButton = ViewBindings.findChildViewById<ImageView>(view, R.id.more_button)
                            if (moreButton != null) {
                                missingId = R.id.mtv_name
                                val subtitle = ViewBindings.findChildViewById<MarqueeTextView>(view, R.id.mtv_name)
                                if (subtitle != null) {
                                    missingId = R.id.title_song
                                    val title = ViewBindings.findChildViewById<MarqueeTextView>(view, R.id.title_song)
                                    if (title != null) {
                                        // The arguments must follow the binding constructor's
                                        // order, and the root must be a LinearLayout or the cast
                                        // throws ClassCastException.
                                        val binding = MusicResponsiveItemBinding(
                                            view as LinearLayout,
                                            downloadButton, downloadIcon, downloadProgress, thumbnail,
                                            playingIndicator, moreButton, subtitle, title
                                        )
                                        return ViewHolder(binding)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when a lookup returned null. For example, a layout without
        // more_button reports more_button here.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        val id = item.mediaId
        val thumbnail = item.thumbnail
        val title = item.title
        val album = item.album

        // This load is tied to the activity's lifecycle, unlike the related-item adapters, which
        // use the application context.
        Glide.with(activity).load(thumbnail).into(holder.binding.thumbnail)
        holder.binding.title.text = title
        holder.binding.subtitle.text = album

        val controller = MediaControllerManager.getActiveController()
        // With no active controller or no current item, the row shows as not playing.
        run {
            val currentId = controller?.currentMediaItem?.mediaId
            // Both branches set all three views, because a recycled holder keeps the colours and
            // visibility from its last bind.
            if (currentId != null && currentId == id) {
                holder.binding.playingIndicator.visibility = View.VISIBLE
                holder.binding.subtitle.setTextColor(activity.getColor(R.color.color_primary_light))
                holder.binding.title.setTextColor(activity.getColor(R.color.color_primary))
            } else {
                holder.binding.subtitle.setTextColor(activity.getColor(R.color.white70))
                holder.binding.title.setTextColor(activity.getColor(R.color.white))
                holder.binding.playingIndicator.visibility = View.GONE
            }
        }
        // The position is captured at bind time and is not re-read when the row is tapped.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(item, position)
        }

        // The download listener reads this when tapped. It stays false until the lookup returns,
        // and a missing record also leaves it false.
        var offline = false
        scope.launch(Dispatchers.IO) {
            val song = App.getOfflineDBManager().dao.getOfflineByVideoId(id)
            withContext(Dispatchers.Main) {
                if (holder.bindingAdapterPosition != position) return@withContext // the row was rebound meanwhile
                offline = song?.isOffline ?: false

                // The badge follows bytesDownloaded, not isOffline. A record with 0 or null bytes
                // shows as not downloaded, as does a missing record.
                val size = song?.bytesDownloaded
                if (song != null && size != null && size > 0) {
                    updateDownloadState(holder, true, id)
                } else {
                    updateDownloadState(holder, false, id)
                }

                // The listener is set only after the lookup, so a tap gets the isOffline value
                // just read.
                holder.binding.downloadButton.setOnClickListener {
                    downloadClickListener?.onItemDownloadClick(
                        holder, position, offline
                    )
                }
            }
        }

        // Only the bind-time position is passed, not the item.
        holder.binding.moreButton.setOnClickListener {
            moreClickListener?.onItemMoreClick(position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Cancelling ends any pending lookups so they touch no views once the adapter is detached.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        scope.cancel()
    }

    /**
     * The holder's root view is the hand-built binding's rootLayout.
     */
    inner class ViewHolder(val binding: MusicResponsiveItemBinding) : RecyclerView.ViewHolder(binding.rootLayout)

    companion object {
        /**
         * isDownloaded chooses the base icon. An active or failed entry from DownloadUtil then
         * overrides it: downloading shows the progress bar, and failed shows the retry icon.
         */
        fun updateDownloadState(holder: ViewHolder, isDownloaded: Boolean, id: String) {
            // Both branches hide the progress bar and show the icon; they differ only in the
            // drawable.
            if (isDownloaded) {
                holder.binding.downloadProgress.visibility = View.GONE
                holder.binding.downloadIcon.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.offline_pin_fill)
                }
            } else {
                holder.binding.downloadProgress.visibility = View.GONE
                holder.binding.downloadIcon.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.mipmap.download_icon)
                }
            }
            // A null result or any other state keeps the base icon. For example, false plus
            // STATE_DOWNLOADING shows only the progress bar, and true plus STATE_FAILED swaps the
            // pin for the retry icon.
            val download = DownloadUtil.getDownload(id)
            if (download != null && download.state == Download.STATE_DOWNLOADING) {
                holder.binding.downloadProgress.visibility = View.VISIBLE
                holder.binding.downloadIcon.visibility = View.GONE
            } else if (download != null && download.state == Download.STATE_FAILED) {
                holder.binding.downloadIcon.setImageResource(R.drawable.ic_retry)
                holder.binding.downloadProgress.visibility = View.GONE
                holder.binding.downloadIcon.visibility = View.VISIBLE
            } else {
                // Only this branch sets the button clickable and enabled; the downloading and
                // failed branches leave those flags as they were.
                holder.binding.downloadButton.isClickable = true
                holder.binding.downloadButton.isEnabled = true
            }
        }
    }

    /**
     * The listener receives the tapped item and its bind-time position; each implementer must also
     * supply moduleName.
     */
    interface OnItemClickListener {
        val moduleName: String?
        fun onItemClick(item: PlaylistItem, position: Int)
    }

    /**
     * Both list-level listeners expose their MusicResponsiveListView. The download listener also
     * gets the holder, which matches the first parameter of updateDownloadState.
     */
    interface OnItemMoreClickListener {
        val listView: MusicResponsiveListView
        fun onItemMoreClick(position: Int)
    }

    interface OnItemDownloadClickListener {
        val listView: MusicResponsiveListView
        fun onItemDownloadClick(holder: ViewHolder, position: Int, isOffline: Boolean)
    }
}
