/*
 * Reads the queue straight from the activity's media controller instead of keeping its own list.
 * The item count is the controller's item count, and each row reads its title, artist, number and
 * playing marker when it is bound. A row tap goes to DetailsPlayListClickListener with the holder,
 * the position and the adapter.
 */
package melody.offline.music.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import melody.offline.music.activity.MoPlayDetailsActivity
import melody.offline.music.activity.PlayListPanelLink
import melody.offline.music.databinding.DetailsListItemBinding

/** The player's queue panel: the songs of the playback queue, the playing one marked. */
class DetailsPlayListAdapter(val activity: MoPlayDetailsActivity) :
    RecyclerView.Adapter<DetailsPlayListAdapter.ViewHolder>() {

    class ViewHolder(val binding: DetailsListItemBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    var onItemClickListener: OnItemClickListener? = null

    @JvmField
    var listener: PlayListPanelLink? = null

    /**
     * With no controller the panel has zero rows.
     */
    override fun getItemCount(): Int = activity.mediaController?.mediaItemCount ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(DetailsListItemBinding.inflate(LayoutInflater.from(activity), parent))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Returns if the controller is gone by bind time, leaving whatever the recycled row showed
        // before.
        val controller = activity.mediaController ?: return
        val metadata = controller.getMediaItemAt(position).mediaMetadata
        holder.binding.titleMarquee.text = metadata.title ?: ""
        holder.binding.artistMarquee.text = metadata.artist ?: ""
        // One-based, so position 0 shows "1".
        holder.binding.duration.text = (position + 1).toString()
        // The marker is checked only at bind time, so rows must be bound again when the current
        // index changes.
        holder.binding.musicOverlay.visibility =
            if (position == controller.currentMediaItemIndex) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener(DetailsPlayListClickListener(holder, position, this))
    }
}
