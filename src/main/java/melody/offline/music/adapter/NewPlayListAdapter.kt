/*
 * Shows playlists as rows with a name, a song count and a cover. onBindViewHolder sets the name
 * and a default cover right away, then launches a coroutine on coroutineScope. That coroutine
 * reads the playlist's items from the database on the IO dispatcher and switches to Main to fill
 * in the count and, if there are items, the first item's thumbnail. The adapter owns the scope and
 * cancels it in onDetachedFromRecyclerView, which also ends any load still running. Row and
 * more-button clicks go to listener objects built from this adapter, the position and a code.
 */
package melody.offline.music.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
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
import melody.offline.music.bean.Playlist
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.databinding.NewPlayListItemBinding
import melody.offline.music.fragment.MoMeFragment
import melody.offline.music.view.MarqueeTextView

class NewPlayListAdapter(
    val context: FragmentActivity,
    val playlists: List<Playlist>,
    val hideMoreButton: Boolean
) : RecyclerView.Adapter<NewPlayListAdapter.ViewHolder>() {

    // Create CoroutineScope for calculate item count
    val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    @JvmField
    var fragment: MoMeFragment? = null

    /**
     * Only the signature is declared here; whoever assigns onItemClickListener supplies the
     * behaviour.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    interface OnMoreClickListener

    @JvmField
    var onItemClickListener: OnItemClickListener? = null

    inner class ViewHolder(val binding: NewPlayListItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = playlists.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val playlist: Playlist = playlists[position]

        holder.binding.tvTitle.text = playlist.name
        // This is set synchronously so a recycled row shows the default cover, not the previous
        // playlist's art, while the query runs.
        Glide.with(context).load(R.mipmap.default_cover).into(holder.binding.album)

        // Because of SupervisorJob, a failure in one row's load does not cancel the scope or the
        // loads of other rows.
        coroutineScope.launch(Dispatchers.IO) {
            // Load playlist item by playlist id
            val items: List<PlaylistItem> =
                App.getPlaylistDBManager().getPlaylistItems(playlist.id)

            // Update UI in Main context
            withContext(Dispatchers.Main) {
                // The holder's position is compared with the one captured at bind time. If the
                // holder was rebound to another row, or now has no position, before the query
                // finished, the result is dropped so it cannot overwrite the newer binding.
                if (holder.bindingAdapterPosition != position) return@withContext // the row was rebound meanwhile
                // The count is the size of the fetched list. For example, 3 items gives "3 "
                // followed by the songs string.
                holder.binding.tvMessage.text = items.size.toString() + " " + context.getString(
                    R.string.songs
                )

                // Check if the playlist items is empty
                if (items.isNotEmpty()) {
                    // The cover becomes the first item's thumbnail; with no items, the default
                    // cover set above stays.
                    Glide.with(context).load(items[0].thumbnail).into(holder.binding.album)
                }
            }
        }

        // The listeners keep the position captured at bind time rather than reading it again when
        // clicked.
        holder.itemView.setOnClickListener(NewPlayListClickListener(this, position, 0))
        holder.binding.ivMore.setOnClickListener(NewPlayListClickListener(this, position, 1))

        // Hide more button
        if (hideMoreButton) {
            holder.binding.ivMore.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.new_play_list_item, parent, false)
        // Id of the first required child view that is missing
        var missingId = R.id.iv_album
        // This uses the same fail-fast lookup chain, where missingId always names the view
        // currently being searched for.
        val album = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_album)
        if (album != null) {
            missingId = R.id.more_button
            val ivMore = ViewBindings.findChildViewById<ImageView>(view, R.id.more_button)
            if (ivMore != null) {
                missingId = R.id.mtv_artist
                val tvMessage = ViewBindings.findChildViewById<MarqueeTextView>(view, R.id.mtv_artist)
                if (tvMessage != null) {
                    missingId = R.id.text_title
                    val tvTitle = ViewBindings.findChildViewById<MarqueeTextView>(view, R.id.text_title)
                    if (tvTitle != null) {
                        // This is reached only when all four children exist, and it casts the
                        // inflated root to LinearLayout.
                        return ViewHolder(
                            NewPlayListItemBinding(view as LinearLayout, album, ivMore, tvMessage, tvTitle)
                        )
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Cancelling the scope stops pending database loads and their UI updates once the adapter
        // leaves the RecyclerView.
        super.onDetachedFromRecyclerView(recyclerView)
        // Cancel the coroutine scope
        coroutineScope.cancel()
    }
}
