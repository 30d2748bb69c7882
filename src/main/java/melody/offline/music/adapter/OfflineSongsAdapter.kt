/*
 * Lists offline songs with album art, title, an optional artist, duration and a now-playing
 * indicator. onCreateViewHolder inflates offline_list_item and gathers six required children into
 * an OfflineListItemBinding, throwing if any is absent. onBindViewHolder fills a row from
 * items[position] and compares its mediaId with the current item of MediaControllerManager's
 * active controller to set text colours and the equaliser view's visibility. The check runs only
 * during binding, so a highlight changes when the adapter rebinds the row. The more button's
 * listener gets this adapter and the bound position, while the row's listener gets the item
 * itself, and both carry the code 4.
 */
package melody.offline.music.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.callbacks.ClickDispatcher
import com.bumptech.glide.Glide
import melody.offline.music.R
import melody.offline.music.activity.MoOfflineSongsActivity
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.databinding.OfflineListItemBinding
import melody.offline.music.media.MediaControllerManager
import melody.offline.music.view.MarqueeTextView

class OfflineSongsAdapter(
    val activity: MoOfflineSongsActivity, list: ArrayList<PlaylistItem>
) : RecyclerView.Adapter<OfflineSongsAdapter.ViewHolder>() {

    interface OnItemClickListener

    interface OnMoreClickListener

    var clickListener: OnItemClickListener? = null

    /**
     * Backs the count and every bind; after this reference is replaced, the adapter must be
     * notified for the list to follow.
     */
    var items: List<PlaylistItem> = list

    inner class ViewHolder(val binding: OfflineListItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position stays within items because getItemCount returns items.size.
        val item = items[position]

        // Load Album Art to Thumbnail
        Glide.with(activity).load(item.thumbnail).into(holder.binding.ivAlbumArt)

        // Set Title
        holder.binding.tvTitle.text = item.title

        // Set Artist
        if (item.artist.isEmpty()) {
            // GONE removes the artist line entirely when the artist string is empty.
            holder.binding.tvArtist.visibility = View.GONE
        } else {
            // This is restored explicitly because a recycled holder may still be GONE from an item
            // with no artist.
            holder.binding.tvArtist.visibility = View.VISIBLE
            holder.binding.tvArtist.text = item.artist
        }

        // Set Duration
        holder.binding.tvDuration.text = item.duration

        // With no controller or no current item, the row is reset as not playing.
        val controller = MediaControllerManager.getActiveController()
        // Display now playing
        run {
            // Get the currently playing item
            val currentItem = controller?.currentMediaItem

            // Check the song is playing mutate colors
            if (currentItem != null && currentItem.mediaId == item.mediaId) {
                // A match on mediaId lights up all three texts. For example, a playing row shows
                // its title in color_primary and its artist and duration in color_primary_light.
                holder.binding.animationEq.visibility = View.VISIBLE
                holder.binding.tvTitle.setTextColor(activity.getColor(R.color.color_primary))
                holder.binding.tvArtist.setTextColor(activity.getColor(R.color.color_primary_light))
                holder.binding.tvDuration.setTextColor(activity.getColor(R.color.color_primary_light))
            } else {
                // Otherwise reset colors
                holder.binding.tvTitle.setTextColor(activity.getColor(R.color.white))
                holder.binding.tvArtist.setTextColor(activity.getColor(R.color.white70))
                holder.binding.tvDuration.setTextColor(activity.getColor(R.color.white70))
                // Every property the match branch touches is reset here, so recycled holders never
                // keep a stale highlight.
                holder.binding.animationEq.visibility = View.GONE
            }
        }

        // The more listener receives the position captured at bind time, while the row click below
        // receives the PlaylistItem itself.
        holder.binding.ivMore.setOnClickListener(AdapterClickListener(this, position, 4))

        // Set OnClickListener
        holder.itemView.setOnClickListener(ClickDispatcher(this, item, 4))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row, and parent still supplies
        // the layout params.
        val view = LayoutInflater.from(activity).inflate(R.layout.offline_list_item, parent, false)
        // Id of the first required child view that is missing
        var missingId = R.id.iv_album
        // missingId is moved forward before each lookup, so a null result reports exactly the
        // child that is missing.
        val ivAlbumArt = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_album)
        if (ivAlbumArt != null) {
            missingId = R.id.layout_playing
            val animationEq = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.layout_playing)
            if (animationEq != null) {
                missingId = R.id.more_button
                val ivMore = ViewBindings.findChildViewById<LinearLayout>(view, R.id.more_button)
                if (ivMore != null) {
                    missingId = R.id.mtv_artist
                    val tvArtist = ViewBindings.findChildViewById<MarqueeTextView>(view, R.id.mtv_artist)
                    if (tvArtist != null) {
                        missingId = R.id.song_duration
                        val tvDuration = ViewBindings.findChildViewById<TextView>(view, R.id.song_duration)
                        if (tvDuration != null) {
                            missingId = R.id.text_title
                            val tvTitle = ViewBindings.findChildViewById<MarqueeTextView>(view, R.id.text_title)
                            if (tvTitle != null) {
                                // This is reached only when all six children were found. The cast
                                // requires the layout's root to be a LinearLayout.
                                return ViewHolder(
                                    OfflineListItemBinding(
                                        view as LinearLayout, ivAlbumArt, animationEq, ivMore,
                                        tvArtist, tvDuration, tvTitle
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
        // The numeric id is turned into its resource name so the exception names the missing view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
