/*
 * Binds PlaylistItem rows for MoPlaylistSongsActivity: a cover loaded with Glide, a title,
 * optional subtitle and info text, a playing highlight, and a download control whose state is
 * resolved asynchronously. Each bind sets the synchronous parts first. It then launches a
 * coroutine on the adapter's scope that looks up the item's offline record by videoId on the IO
 * dispatcher. Back on the main thread, that coroutine calls updateDownloadState and installs the
 * download tap handler. updateDownloadState combines the record with the live state from
 * DownloadUtil. Row taps go to the activity, the more button to moreListener, and the download
 * area to downloadListener.
 */
package melody.offline.music.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.activity.MoPlaylistSongsActivity
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.databinding.PlayListItemBinding
import melody.offline.music.media.MediaControllerManager
import melody.offline.music.util.DownloadUtil

class PlaylistSongsAdapter(
    val activity: MoPlaylistSongsActivity,
    list: ArrayList<PlaylistItem>
) : RecyclerView.Adapter<PlaylistSongsAdapter.ViewHolder>() {

    /**
     * Both listeners are optional; while one is null, its taps are ignored.
     */
    var moreListener: OnMoreClickListener? = null
    var downloadListener: OnItemDownloadClickListener? = null

    /**
     * Can be replaced as a whole; getItemCount and the download tap handler both read whatever
     * list is assigned at the time they run.
     */
    var playlistItems: List<PlaylistItem> = list

    inner class ViewHolder( val binding: PlayListItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun performClick(item:PlaylistItem)
    }

    interface OnMoreClickListener {
        fun performClick(position: Int)
    }

    interface OnItemDownloadClickListener {
        fun performClick(item: PlaylistItem, position: Int)
    }

    // Coroutine scope for the adapter
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun getItemCount(): Int = playlistItems.size

    fun updateDownloadState(
        holder: ViewHolder,
        isDownloaded: Boolean,
        id: String,
    ) {
        // First sets a base icon from isDownloaded, then lets the live download state override it.
        // Example: a record with bytesDownloaded 0 whose download is STATE_FAILED ends with the
        // warning icon. With no download or any other state, the base icon stays.
        holder.binding.run {
            if (isDownloaded) {
                downloadProgress.visibility = View.GONE
                ivDownload.apply {
                 setImageResource(R.drawable.progress_current)
                    visibility = View.VISIBLE
                }
            } else {
                downloadProgress.visibility = View.GONE
                ivDownload.apply {
                    setImageResource(R.mipmap.untick_icon)
                    visibility = View.VISIBLE
                }
            }

            val download = DownloadUtil.getDownload(id)
            if (download?.state ==  Download.STATE_DOWNLOADING) {
                // currently downloading (show progress)
                downloadProgress.visibility = View.VISIBLE
                ivDownload.visibility = View.GONE

            } else if (download?.state ==  Download.STATE_FAILED) {
                // failed download → show warning icon
                ivDownload.setImageResource(R.drawable.ic_warrning)
                downloadProgress.visibility = View.GONE
                ivDownload.visibility = View.VISIBLE

            } else {

                // Only this branch touches clickability, so while a download is running or failed
                // the layout keeps whatever clickable and enabled values it already had.
                downloadLayout.isClickable=true
                downloadLayout.isEnabled=true
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = playlistItems[position]

        Glide.with(activity).load(item.thumbnail)
            .into(holder.binding.ivCover)

        holder.binding.tvTitle.apply {
            text = item.title
        }

        holder.binding.tvName.apply {
            if (item.subtitle.isEmpty()){
                visibility = View.GONE
            }else{
                visibility = View.VISIBLE
                text = item.subtitle
            }
        }
        // This icon shows only until the async lookup calls updateDownloadState, which replaces
        // it.
        if (item.isDownloaded){
            holder.binding.tvInfo.visibility = View.VISIBLE
            holder.binding.ivDownloaded.visibility = View.VISIBLE
            holder.binding.ivDownload.setImageResource(R.drawable.progress_current)
        }else{
            holder.binding.ivDownloaded.visibility = View.GONE
            holder.binding.ivDownload.setImageResource(R.drawable.ic_play)
            holder.binding.tvInfo.visibility=View.GONE
        }

        // This decides tvInfo's final visibility whatever was set above: it is shown only when
        // info is non-null and non-empty.
        if (item.info != null && item.info!!.isNotEmpty()) {
            holder.binding.tvInfo.apply {
                text = item.info
                visibility = View.VISIBLE
            }
        }else{
            holder.binding.tvInfo.visibility = View.GONE
        }

        // Returns null when there is no active controller, as well as when the controller has no
        // current item.
        fun getCurrentMediaItem(): MediaItem? {
            return MediaControllerManager.getActiveController()?.currentMediaItem
        }
        // With no active controller or no current item, the row is reset as not playing. Rows are
        // matched by mediaId against item.id.
        getCurrentMediaItem().let {
            // The comparison uses item.videoId. It is read once at bind time, so the highlight
            // changes only when the row is rebound.
            if (it != null && it.mediaId == item.videoId) {
                holder.binding.playingLayout.apply {
                    visibility = View.VISIBLE
                }
                holder.binding.tvTitle.setTextColor(activity.getColor(R.color.color_primary))
                holder.binding.tvName.setTextColor(activity.getColor(R.color.color_primary_light))
                holder.binding.tvInfo.setTextColor(activity.getColor(R.color.color_primary_light))

            } else {
                holder.binding.tvTitle.setTextColor(activity.getColor(R.color.white))
                holder.binding.tvName.setTextColor(activity.getColor(R.color.textColorSecondary))
                holder.binding.tvInfo.setTextColor(activity.getColor(R.color.textColorSecondary))
                holder.binding.playingLayout.visibility = View.GONE

            }
        }

        // Passes the position captured at bind time, not the holder's current adapter position.
        holder.binding.ivMore.setOnClickListener {
            moreListener?.performClick(position)
        }

        // Updated from the coroutine once the offline state is known
        val downloaded = Ref.BooleanRef().apply { element = false }

        // Load the offline state on the IO dispatcher, then update the download UI on the main thread
        scope.launch(Dispatchers.IO) {
            val offlineBean = App.getOfflineDBManager().dao.getOfflineByVideoId(item.videoId)

            withContext(Dispatchers.Main) {
                // bindingAdapterPosition is also -1 (NO_POSITION) after the row is removed, so a
                // removed row is skipped here too.
                if (holder.bindingAdapterPosition != position) return@withContext // the row was rebound meanwhile
                downloaded.element = offlineBean?.isOffline ?: false

                // The icon follows bytesDownloaded: null or 0 means not downloaded, and any
                // positive count, such as 1024, counts as downloaded. The tap guard instead
                // follows isOffline. A partly downloaded record can therefore show the downloaded
                // icon while taps still reach downloadListener.
                if (offlineBean != null && offlineBean.bytesDownloaded != null && offlineBean.bytesDownloaded!!>0){
                    updateDownloadState(
                        holder = holder,
                        isDownloaded = true,
                        id = item.videoId
                    )
                }
                else{
                    updateDownloadState(
                        holder = holder,
                        isDownloaded = false,
                        id = item.videoId
                    )
                }


                // Until this runs, downloadLayout keeps any listener from this holder's previous
                // bind; a lookup from an earlier bind of this holder changes nothing. Taps are
                // ignored once the item is offline.
                holder.binding.downloadLayout.setOnClickListener {
                    if (!downloaded.element) {
                        // The item is read from playlistItems at tap time, using the bind-time
                        // position.
                        downloadListener?.performClick(playlistItems[position], position)
                    }
                }
            }
        }

        // The tap reaches the activity only if it implements this adapter's OnItemClickListener.
        holder.itemView.setOnClickListener {
            (activity as? OnItemClickListener)?.performClick(item)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.play_list_item, parent, false)
        return ViewHolder(PlayListItemBinding.bind(view))
    }

    /**
     * Ends every pending offline lookup, so no coroutine touches holders after the adapter leaves
     * the RecyclerView.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        scope.cancel() // Cancel the coroutine when the adapter is detached
    }

}
