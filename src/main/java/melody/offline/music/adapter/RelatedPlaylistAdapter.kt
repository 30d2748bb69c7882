/*
 * Shows related playlists as rows with artwork and a name. Tapping a row passes the playlist's
 * browse id to the owning SongRelatedActivity through openPlaylist. The list is read in place and
 * is never changed by the adapter.
 */
package melody.offline.music.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import melody.offline.music.activity.SongRelatedActivity
import melody.offline.music.databinding.RelatedPlaylistItemBinding
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.models.NavigationEndpoint

class RelatedPlaylistAdapter(
    val activity: SongRelatedActivity,
    val items: List<*>,
) : RecyclerView.Adapter<RelatedPlaylistAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = RelatedPlaylistItemBinding.inflate(LayoutInflater.from(activity), parent)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Items are typed only as List<*>, so every entry must be an Innertube.PlaylistItem; any
        // other type throws ClassCastException when the row is bound.
        val item = items[position] as Innertube.PlaylistItem
        val thumbnail = item.thumbnail?.url
        val title = item.info?.name
        // A null info or endpoint gives a null id, but a non-null endpoint that is not Browse
        // throws ClassCastException.
        val browseId = (item.info?.endpoint as NavigationEndpoint.Endpoint.Browse?)?.browseId
        // A missing thumbnail URL loads nothing and a missing name shows empty. A missing or
        // null browseId is still passed on to openPlaylist.
        val glide = Glide.with(activity.applicationContext)
            .load(thumbnail)
        // Glide is bound to the application context, so this load follows the application's
        // lifecycle rather than the activity's.
        glide.into(holder.binding.thumbnail)
        holder.binding.nameMarquee.text = title
        // The id is captured at bind time, so a recycled row always opens the playlist it shows
        // now.
        holder.itemView.setOnClickListener { activity.openPlaylist(browseId) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(
        val binding: RelatedPlaylistItemBinding,
    ) : RecyclerView.ViewHolder(binding.rootRow)

    interface OnItemClickListener
}
