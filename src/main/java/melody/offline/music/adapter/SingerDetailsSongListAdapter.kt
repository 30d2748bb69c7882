/*
 * Fills the song rows of an artist page section from nested shelf renderer data. The first flex
 * column gives the title, the second gives the caption, and the first thumbnail URL gives the
 * cover. The rows reuse the playlist item layout with its info, download and more views hidden.
 * Each row gets a SingerDetailsSongClickListener carrying the watch endpoint ids and the title and
 * caption.
 */
package melody.offline.music.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import melody.offline.music.R
import melody.offline.music.databinding.PlayListItemBinding
import melody.offline.music.innertube.models.MusicShelfRenderer

/** The song rows of an artist page's song section; a row opens the player for its song. */
class SingerDetailsSongListAdapter(
    @JvmField val context: Context,
    val items: List<MusicShelfRenderer.Content>,
) : RecyclerView.Adapter<SingerDetailsSongListAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: PlayListItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(PlayListItemBinding.bind(LayoutInflater.from(context).inflate(R.layout.play_list_item, parent, false)))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = items[position].musicResponsiveListItemRenderer
        // Every step is null-safe, so missing data gives empty text instead of a crash; a row with
        // only one flex column gets a null caption here.
        val title = row?.flexColumns?.firstOrNull()?.renderer?.text?.text()
        val caption = row?.flexColumns?.getOrNull(1)?.renderer?.text?.text()
        val thumbnails = row?.thumbnail?.musicThumbnailRenderer?.thumbnail?.thumbnails
        // The watch endpoint is read from the first run of the title column's navigation endpoint;
        // if any link is missing, all four ids passed below are null.
        val watch = row?.flexColumns?.firstOrNull()?.renderer?.text?.runs?.firstOrNull()?.navigationEndpoint?.watchEndpoint
        holder.binding.tvTitle.text = title
        holder.binding.tvName.text = caption
        // These shared-layout views are hidden on every bind because recycled holders come from
        // the same play_list_item layout.
        holder.binding.tvInfo.visibility = View.GONE
        holder.binding.ivDownloaded.visibility = View.GONE
        holder.binding.downloadLayout.visibility = View.GONE
        holder.binding.ivMore.visibility = View.GONE
        Glide.with(context).load(thumbnails?.firstOrNull()?.url).into(holder.binding.ivCover)
        holder.itemView.setOnClickListener(SingerDetailsSongClickListener(this, watch?.videoId, watch?.playlistId,
            watch?.playlistSetVideoId, watch?.params, title, caption))
    }
}
