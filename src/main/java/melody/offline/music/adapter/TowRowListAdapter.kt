package melody.offline.music.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import melody.offline.music.databinding.MusicTowRowItemBinding
import melody.offline.music.innertube.models.MusicCarouselShelfRenderer
import melody.offline.music.view.MusicTowRowListView

/**
 * The cards of a home section: picture, title and subtitle. A tap opens what the card leads to
 * (TowRowItemClickListener): an artist, an album or playlist, or the player.
 */
class TowRowListAdapter(
    val activity: FragmentActivity,
    val items: List<MusicCarouselShelfRenderer.Content>
) : RecyclerView.Adapter<TowRowListAdapter.ViewHolder>() {

    /** The section the cards belong to; its name goes with the click event. */
    interface OnItemClickListener {
        val listView: MusicTowRowListView
    }

    var onItemClickListener: OnItemClickListener? = null

    inner class ViewHolder(val binding: MusicTowRowItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(MusicTowRowItemBinding.inflate(LayoutInflater.from(activity), parent))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val card = items[position].musicTwoRowItemRenderer
        val title = card?.title?.text()
        val subtitle = card?.subtitle?.text()
        holder.binding.nameMarquee.text = title
        holder.binding.artistMarquee.text = subtitle
        val thumbnails = card?.thumbnailRenderer?.musicThumbnailRenderer?.thumbnail?.thumbnails
        Glide.with(activity).load((thumbnails?.getOrNull(1) ?: thumbnails?.firstOrNull())?.url)
            .into(holder.binding.album)
        val watch = card?.navigationEndpoint?.watchEndpoint
        val browse = card?.navigationEndpoint?.browseEndpoint
        holder.binding.root.setOnClickListener(TowRowItemClickListener(this, position, browse?.browseId, watch?.videoId,
            watch?.playlistId, watch?.playlistSetVideoId, watch?.params, title, subtitle, browse?.pageType()))
    }
}
