/*
 * Shows the tracks of a playlist or album page, highlights the one loaded in the active player,
 * and reflects each track's offline and download state. Binding sets text and thumbnail at once,
 * then starts a lookup in the offline database on the IO dispatcher and returns to the main thread
 * to update the download icon and attach the download button's listener. Tapping a row replaces
 * the player's item with that track and plays it, while the download and more buttons report
 * positions to listeners the host sets. All lookups run in one scope that is cancelled when the
 * adapter is detached.
 */
package melody.offline.music.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.activity.MoBaseActivity
import melody.offline.music.databinding.DetailsListItemBinding
import melody.offline.music.innertube.Innertube
import melody.offline.music.media.MediaControllerManager
import melody.offline.music.util.DownloadUtil

class DetailsListAdapter(
        val activity: MoBaseActivity,
        val items: ArrayList<Innertube.MoPlaylistOrAlbumPage.MoPlaylistOrAlbumListBean>,
) : RecyclerView.Adapter<DetailsListAdapter.ViewHolder>() {

    /**
     * SupervisorJob keeps one failed lookup from cancelling the lookups of other rows in this
     * scope.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    inner class ViewHolder(val binding: DetailsListRow) :
            RecyclerView.ViewHolder(binding.root)
    {
        // Lets onCreateViewHolder pass the generated binding directly, wrapping it in
        // DetailsListRow.
        constructor(views: DetailsListItemBinding) : this(DetailsListRow(views))
    }

    var onItemDownloadClickListener: OnItemDownloadClickListener? = null
    var onItemMoreClickListener: OnItemMoreClickListener? = null

    interface OnItemClickListener
    interface OnItemDownloadClickListener {
        fun onDownloadClick(position: Int, isOfflineBean: Boolean)
        /** The name the shared download click listener calls. */
        fun onItemDownloadClick(position: Int, isOfflineBean: Boolean) = onDownloadClick(position, isOfflineBean)
    }

    interface OnItemMoreClickListener {
        fun onMoreClick(position: Int)
        /** The name the shared adapter click listener calls. */
        fun onItemMoreClick(position: Int) = onMoreClick(position)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding

        // A row shows either the thumbnail or its 1-based number, never both; an item with no URL
        // at index 0 shows "1".
        if (!item.thumbnailUrl.isNullOrEmpty()) {
            binding.thumbnail.visibility = View.VISIBLE
            Glide.with(activity).load(item.thumbnailUrl).into(binding.thumbnail)
            binding.positionText.visibility = View.GONE
        } else {
            binding.thumbnail.visibility = View.GONE
            binding.positionText.visibility = View.VISIBLE
            binding.positionText.text = (holder.bindingAdapterPosition + 1).toString()
        }

        binding.titleMarquee.text = item.title
        if (!item.name.isNullOrEmpty()) {
            binding.artistMarquee.visibility = View.VISIBLE
            binding.artistMarquee.text = item.name
        } else {
            binding.artistMarquee.visibility = View.GONE
        }

        // Highlight the row whose item is the one currently loaded in the player
        val mediaController = MediaControllerManager.getActiveController()
        // Without an active controller or a current item the row is reset as not playing.
        run {
            val currentItem = mediaController?.currentMediaItem
            // The row counts as current when the current item's id equals the item's videoId.
            val isPlaying = currentItem != null && currentItem.mediaId == item.videoId

            if (isPlaying) {
                binding.titleMarquee.setTextColor(activity.getColor(R.color.accent_color))
                binding.artistMarquee.setTextColor(activity.getColor(R.color.accent_color_secondary))

                binding.playingIndicator.visibility = View.VISIBLE
                binding.positionText.visibility = View.GONE

                // The indicator background follows whether a thumbnail is shown, so it contrasts
                // with whatever sits under it.
                if (binding.thumbnail.visibility == View.GONE) {
                    binding.playingIndicator.setBackgroundColor(
                            activity.getColor(R.color.element_accent_color)
                    )
                } else {
                    binding.playingIndicator.setBackgroundColor(
                            activity.getColor(R.color.colorPrimary)
                    )
                }
            } else {
                binding.titleMarquee.setTextColor(activity.getColor(R.color.key_text_primary))
                binding.artistMarquee.setTextColor(activity.getColor(R.color.key_text_secondary))

                binding.playingIndicator.visibility = View.GONE
                // The position number comes back only for rows without a thumbnail, since rows
                // with one hid it earlier in this bind.
                if (binding.thumbnail.visibility == View.GONE) {
                    binding.positionText.visibility = View.VISIBLE
                }
            }
        }

        val videoId = item.videoId

        holder.itemView.setOnClickListener {
            // Taps do nothing when the item has no id or no controller is active.
            if (videoId.isNullOrEmpty()) return@setOnClickListener
            val controller = MediaControllerManager.getActiveController() ?: return@setOnClickListener
            val mediaItem =
                    MediaItem.Builder()
                            .setMediaId(videoId)
                            .setMediaMetadata(
                                    MediaMetadata.Builder()
                                            .setTitle(item.title)
                                            .setArtist(item.name)
                                            .build()
                            )
                            .build()
            // setMediaItem replaces the player's whole list with this one track before preparing
            // and playing it.
            controller.setMediaItem(mediaItem)
            controller.prepare()
            controller.play()
        }

        // This is written on the main thread together with the download-button listener, so the
        // listener reads the looked-up value.
        var isOfflineBean = false

        scope.launch(Dispatchers.IO) {
            if (videoId == null) return@launch
            // The DAO is queried off the main thread; a missing row yields null and is treated
            // below as not offline.
            val offlineBean = App.getOfflineDBManager().dao.getOfflineByVideoId(videoId)

            withContext(Dispatchers.Main) {
                if (holder.bindingAdapterPosition != position) return@withContext // the row was rebound meanwhile
                isOfflineBean = offlineBean?.isOffline ?: false
                // A missing byte count counts as 0, so only a stored row with more than 0 bytes
                // shows the offline pin; a row with 0 or null bytes shows the download icon.
                if (offlineBean != null && (offlineBean.bytesDownloaded ?: 0L) > 0L) {
                    updateDownloadState(holder, true, videoId)
                } else {
                    updateDownloadState(holder, false, videoId)
                }

                // The listener is set only after the lookup returns, so until then the button
                // keeps whatever listener the recycled holder already had, or none.
                holder.binding.downloadButton.setOnClickListener {
                    if (isOfflineBean) {
                        onItemDownloadClickListener?.onDownloadClick(position, true)
                    } else {
                        // Shows progress and locks the button before the callback;
                        // updateDownloadState unlocks it again when the download is neither
                        // running nor failed.
                        holder.binding.progressBar.visibility = View.VISIBLE
                        holder.binding.downloadButton.isClickable = false
                        holder.binding.downloadButton.isEnabled = false
                        onItemDownloadClickListener?.onDownloadClick(position, false)
                    }
                }
            }
        }

        // The position captured at bind time is what the more listener receives.
        binding.moreIcon.setOnClickListener { onItemMoreClickListener?.onMoreClick(position) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = DetailsListItemBinding.inflate(LayoutInflater.from(activity), parent, false)
        return ViewHolder(binding)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        // Cancelling the scope stops lookups still waiting to post to rows that are no longer
        // attached.
        scope.cancel()
    }

    companion object {
        /**
         * Sets the icon from isCompleted first, then lets the live download state for id override
         * it; a completed row whose download is still running shows the progress bar instead of
         * the pin.
         */
        fun updateDownloadState(holder: ViewHolder, isCompleted: Boolean, id: String) {
            val binding = holder.binding
            if (isCompleted) {
                binding.progressBar.visibility = View.GONE
                binding.downloadIcon.setImageResource(R.drawable.offline_pin_24dp)
                binding.downloadIcon.visibility = View.VISIBLE
            } else {
                binding.progressBar.visibility = View.GONE
                binding.downloadIcon.setImageResource(R.drawable.download_24dp)
                binding.downloadIcon.visibility = View.VISIBLE
            }
            val currentState = DownloadUtil.getDownload(id)

            // A null download, or any state other than downloading or failed, falls to the branch
            // that re-enables the button.
            when (currentState?.state) {
                Download.STATE_DOWNLOADING -> {
                    binding.progressBar.visibility = View.VISIBLE
                    binding.downloadIcon.visibility = View.GONE
                }
                Download.STATE_FAILED -> {
                    // A failed download keeps the icon visible with the done_hit image, whatever
                    // isCompleted was.
                    binding.downloadIcon.setImageResource(R.drawable.done_hit)
                    binding.progressBar.visibility = View.GONE
                    binding.downloadIcon.visibility = View.VISIBLE
                }
                else -> {
                    binding.downloadButton.isClickable = true
                    binding.downloadButton.isEnabled = true
                }
            }
        }
    }
}
