/*
 * Shows the user's playlists. Each row's name is set at once, while its song count and cover come
 * from the playlist database in a coroutine on the main dispatcher. The coroutines run in a scope
 * owned by the adapter. Each coroutine checks the holder is still at the same position before it
 * writes its result.
 */
package melody.offline.music.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.bean.Playlist
import melody.offline.music.view.PlayListView

/**
 * The user's playlists on the home tab: name, song count and the first song's cover. A tap opens
 * the playlist (AdapterClickListener kind 2).
 */
class HomePlayListAdapter(
    val context: Context,
    val playlists: List<Playlist>
) : RecyclerView.Adapter<HomePlayListAdapter.ViewHolder>() {

    /** The view the playlists are shown in; the click reads the playlist from it. */
    interface OnItemClickListener {
        val playListView: PlayListView
    }

    var onItemClickListener: OnItemClickListener? = null

    /**
     * SupervisorJob keeps one failing load from cancelling the scope and the loads of other rows.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById<ImageView>(R.id.home_playlist_cover)!!
        val name: TextView = view.findViewById<TextView>(R.id.home_playlist_name)!!
        val count: TextView = view.findViewById<TextView>(R.id.home_playlist_count)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_playlist_item, parent, false))

    override fun getItemCount(): Int = playlists.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val playlist = playlists[position]
        holder.name.text = playlist.name
        // Cleared first, so a recycled holder does not show the previous playlist's count while
        // the query runs.
        holder.count.text = ""
        scope.launch {
            val items = App.getPlaylistDBManager().getPlaylistItems(playlist.id)
            // The holder may have been rebound during the query: bound at 2 and then rebound at 7,
            // the result for 2 is dropped. A detached holder reports NO_POSITION and is dropped as
            // well.
            if (holder.bindingAdapterPosition != position) return@launch
            holder.count.text = items.size.toString()
            // The cover is loaded only when the first song has a thumbnail.
            items.firstOrNull()?.thumbnail?.let { Glide.with(context).load(it).into(holder.cover) }
        }
    }
}
