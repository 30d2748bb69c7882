/*
 * Fills artist "more" rows from single-column browse results with title, name line and cover,
 * using the shared playlist item layout with its info, download and more views hidden. A row's
 * mode comes from its videoId, and the row, the item and the mode go to
 * SingerMoreSongItemClickListener. The two listener fields are set by the host and are not read in
 * this class.
 */
package melody.offline.music.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import melody.offline.music.R
import melody.offline.music.activity.MoSingerMoreSongActivity
import melody.offline.music.databinding.PlayListItemBinding
import melody.offline.music.innertube.Innertube

/**
 * The rows of artist more: songs (with a videoId: mode 0, the player) or albums (mode 1, their
 * page), through SingerMoreSongItemClickListener.
 */
class SingerMoreSongAdapter(
    val activity: MoSingerMoreSongActivity,
    val items: List<Innertube.BaseSingleColumnBrowseSongResults.SingleColumnBrowseSongResults>,
) : RecyclerView.Adapter<SingerMoreSongAdapter.ViewHolder>() {

    /**
     * The activity is kept as a plain Context for inflating rows and for Glide loads.
     */
    @JvmField val context: Context = activity

    inner class ViewHolder(val binding: PlayListItemBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemMoreClickListener {
        fun onItemMoreClick(position: Int)
    }

    interface OnItemDownloadClickListener {
        fun onItemDownloadClick(position: Int, isOffline: Boolean)
    }

    /** Read by the shared more and download click listeners (kinds 11 and 4). */
    var onItemMoreClickListener: OnItemMoreClickListener? = null
    var onItemDownloadClickListener: OnItemDownloadClickListener? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(PlayListItemBinding.bind(LayoutInflater.from(context).inflate(R.layout.play_list_item, parent, false)))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.tvTitle.text = item.title
        holder.binding.tvName.text = item.name
        // Hidden on every bind because any holder may be a recycled one from the same layout.
        holder.binding.tvInfo.visibility = View.GONE
        holder.binding.ivDownloaded.visibility = View.GONE
        holder.binding.downloadLayout.visibility = View.GONE
        holder.binding.ivMore.visibility = View.GONE
        Glide.with(context).load(item.thumbnail).into(holder.binding.ivCover)
        // The mode for a row: a videoId of null or "" gives 1 (an album row), while a non-empty id
        // such as "abc" gives 0 (a song row).
        val mode = if (item.videoId.isNullOrEmpty()) 1 else 0
        holder.itemView.setOnClickListener(SingerMoreSongItemClickListener(this, item, mode))
    }
}
