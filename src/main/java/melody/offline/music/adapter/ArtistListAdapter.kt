/*
 * Binds a list of artist results to rows that show name, subscriber text and thumbnail, and sends
 * a tapped row's artist to an optional click listener. The items list is read directly by
 * position, so after it is replaced the adapter must be notified by the caller.
 */
package melody.offline.music.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import melody.offline.music.R
import melody.offline.music.databinding.ArtistlistViewItemBinding
import melody.offline.music.innertube.Innertube

class ArtistListAdapter(
    val context: Context,
    var items: List<Innertube.ArtistItem>,
) : RecyclerView.Adapter<ArtistListAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ArtistlistViewItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Left null means taps do nothing; it is read at click time, so it can be set after binding.
     */
    var onItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(item: Innertube.ArtistItem)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding

        binding.artistName.text = item.info?.name
        binding.subscribersCount.text = item.subscribersCountText

        // A null thumbnail URL is still passed to Glide rather than skipped.
        Glide.with(context).load(item.thumbnail?.url).into(binding.artistThumbnail)

        // The listener gets the bound item itself, not its position.
        holder.itemView.setOnClickListener { onItemClickListener?.onItemClick(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.artistlist_view_item, parent, false)
        val binding = ArtistlistViewItemBinding.bind(view)
        return ViewHolder(binding)
    }
}
