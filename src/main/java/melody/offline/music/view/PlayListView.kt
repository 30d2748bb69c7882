package melody.offline.music.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.adapter.HomePlayListAdapter
import melody.offline.music.bean.Playlist

/**
 * The user's own lists on the home tab: the liked and offline cards with their counts (a tap
 * opens the list, PlayListClickListener) and the playlists (a tap opens the playlist).
 */
class PlayListView(context: Context) : LinearLayout(context), HomePlayListAdapter.OnItemClickListener {

    @JvmField
    val likedCountText: TextView

    @JvmField
    val offlineCountText: TextView

    val playlists = ArrayList<Playlist>()

    val adapter = HomePlayListAdapter(context, playlists)

    override val playListView: PlayListView get() = this

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.home_playlist_view, this, true)
        likedCountText = findViewById<TextView>(R.id.home_liked_count)!!
        offlineCountText = findViewById<TextView>(R.id.home_offline_count)!!
        adapter.onItemClickListener = this
        findViewById<RecyclerView>(R.id.home_playlist_list)!!.also {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = adapter
        }
    }

    /** Reads the counts and the playlists from the databases. */
    suspend fun refresh() {
        val liked = App.favoriteDBManager.getAllFavorites().count { it.isFavorite }
        val offline = App.offlineDBManager.getAllOffline().count { (it.bytesDownloaded ?: 0L) > 0L }
        val lists = App.playlistDBManager().getPlaylists()
        likedCountText.text = liked.toString()
        offlineCountText.text = offline.toString()
        playlists.clear()
        playlists.addAll(lists)
        adapter.notifyDataSetChanged()
    }
}
