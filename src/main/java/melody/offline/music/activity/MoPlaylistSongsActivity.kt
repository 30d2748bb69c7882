/*
 * Lists one saved playlist's songs from the playlist database and filters them as the search text
 * changes. initView wires numbered click listeners and the adapter, listens to downloads, starts
 * the download request loop, then loads; onRestart loads again so changes made on other screens
 * show up. items holds the full list, and the adapter holds the filtered one that is on screen. A
 * row tap opens MoPlayDetailsActivity with the song's extras.
 */
package melody.offline.music.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch
import melody.offline.music.App
import melody.offline.music.adapter.PlaylistSongsAdapter
import melody.offline.music.adapter.PlaylistSongsRowClicks
import melody.offline.music.adapter.items
import melody.offline.music.bean.FavoriteBean
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.databinding.ActivityMoPlaylistSongsBinding
import melody.offline.music.util.DownloadUtil
import melody.offline.music.util.RequestQueue
import melody.offline.music.view.ListMoreBottomSheetDialog

/**
 * A playlist's songs (extras playlist_id, playlist_title): search, play the first or a random
 * one, reverse the order, add liked or offline songs (LikedOffineListActivity), the more sheet.
 */
class MoPlaylistSongsActivity : MoBaseActivity(), TextWatcher,
    ListMoreBottomSheetDialog.ListMoreViewListener, ListMoreBottomSheetDialog.UpdateAdapterListener,
    PlaylistSongsAdapter.OnItemClickListener {

    sealed class Request {
        class OnDownload(val item: PlaylistItem) : Request()
    }

    lateinit var binding: ActivityMoPlaylistSongsBinding

    /** Download requests of the rows. */
    val requestChannel = RequestQueue<Request>()
    val downloadPositions = HashMap<String, Int>()

    /**
     * -1 when the launcher sent no playlist_id.
     */
    var playlistId = -1
    val items = ArrayList<PlaylistItem>()
    /**
     * The list on screen, filtered when a search is active; before the adapter exists, the full
     * list.
     */
    val songList: List<PlaylistItem> get() = adapter?.items ?: items
    var adapter: PlaylistSongsAdapter? = null
    var moreDialog: ListMoreBottomSheetDialog? = null
    /** Read by the order toggle as "the next press shows the songs reversed": true while they show in their stored order. */
    var isReversed = true

    override suspend fun initView() {
        binding = ActivityMoPlaylistSongsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        playlistId = intent.getIntExtra("playlist_id", -1)
        binding.titleText.text = intent.getStringExtra("playlist_title") ?: ""
        // The number chooses the action inside PlaylistSongsClickListener.
        binding.backLayout.setOnClickListener(PlaylistSongsClickListener(this, 0))
        binding.searchImage.setOnClickListener(PlaylistSongsClickListener(this, 1))
        binding.closeSearch.setOnClickListener(PlaylistSongsClickListener(this, 2))
        binding.playFirst.setOnClickListener(PlaylistSongsClickListener(this, 4))
        binding.playRandom.setOnClickListener(PlaylistSongsClickListener(this, 5))
        binding.addSongs.setOnClickListener(PlaylistSongsClickListener(this, 6))
        binding.toggleButton.setOnClickListener(PlaylistSongsClickListener(this, 7))
        binding.searchInput.addTextChangedListener(this)
        // The focus state goes to SoftInputRunnable 200 ms after the focus changes.
        binding.editText.setOnFocusChangeListener { v, hasFocus -> v.postDelayed(app.callbacks.SoftInputRunnable(this, hasFocus, 7), 200) }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = PlaylistSongsAdapter(this, ArrayList()).also {
            it.moreListener = PlaylistSongsRowClicks(this, it)
            // The same PlaylistSongsRowClicks object serves as both listeners; the cast holds
            // because moreListener was assigned that instance on the line above.
            it.downloadListener = it.moreListener as PlaylistSongsRowClicks
            binding.recyclerView.adapter = it
        }
        // A download is matched to a row by its request id against videoId; downloads of songs not
        // in this playlist are ignored.
        listenToDownloads(this) { download ->
            items.find { it.videoId == download.request.id }?.let { onDownloadStateChanged(download, it) }
        }
        launch {
            // Handles the row download requests one at a time for as long as the activity's scope
            // lives.
            while (true) when (val request = requestChannel.receive()) {
                is Request.OnDownload -> DownloadUtil.download(this@MoPlaylistSongsActivity, request.item)
            }
        }
        load()
    }

    override fun onRestart() {
        super.onRestart()
        launch { load() }
    }

    private suspend fun load() {
        // Reloading resets the order toggle to the stored order and applies the current search
        // text to the fresh list.
        val songs = App.playlistDBManager().getPlaylistItems(playlistId)
        items.clear()
        items.addAll(songs)
        isReversed = true
        filterSongs()
    }

    /** Shows the songs whose title or artist holds the search text. */
    fun filterSongs() {
        // Example: " rock " is trimmed to "rock" and matched case-insensitively against title or
        // artist. An empty query shows the same items list object, unfiltered.
        val query = binding.searchInput.text.toString().trim()
        adapter?.items = if (query.isEmpty()) items
        else items.filter { it.title.contains(query, true) || it.name.contains(query, true) }
        adapter?.notifyDataSetChanged()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = filterSongs()

    /** Likes or unlikes the song, in the favourites and on the playlist's row. */
    override fun onFavorites(playlistItem: PlaylistItem) {
        launch {
            // toggleFavorite returns the new state. It is copied onto the row and saved in the
            // playlist database, so the row and the favourites agree.
            val liked = App.favoriteDBManager().toggleFavorite(FavoriteBean(playlistItem.videoId, playlistItem.title,
                playlistItem.name, playlistItem.thumbnail, true))
            playlistItem.isFavorite = liked
            App.playlistDBManager().dao.updateItem(playlistItem)
            moreDialog?.setFavoriteState(liked)
            adapter?.notifyDataSetChanged()
        }
    }

    /** The sheet's download option: downloads the song. */
    override fun showMoreOptions(playlistItem: PlaylistItem) {
        moreDialog?.dismiss()
        DownloadUtil.download(this, playlistItem)
    }

    override fun onAddPlaylist(playlistItem: PlaylistItem) {
        moreDialog?.dismiss()
        insertFavorite(FavoriteBean(playlistItem.videoId, playlistItem.title, playlistItem.name,
            playlistItem.thumbnail, playlistItem.isFavorite))
    }

    override fun onDownloadStateChanged(download: Download?, playlistItem: PlaylistItem) {
        // Any download change redraws every row.
        adapter?.notifyDataSetChanged()
    }

    /** A row's tap: plays its song. */
    override fun performClick(item: PlaylistItem) = onDownloadedItemClick(this, item)

    companion object {
        /** A downloaded row's click: plays it. */
        fun onDownloadedItemClick(context: Context, item: PlaylistItem) {
            // The extras match those MoPlayDetailsActivity reads; a class is Serializable, so
            // putExtra can store it.
            context.startActivity(Intent(context, MoPlayDetailsActivity::class.java).apply {
                putExtra("play_details_videoId", item.videoId)
                putExtra("play_details_playlistId", item.playlistId)
                putExtra("play_details_name", item.name)
                putExtra("play_details_desc", item.desc)
                putExtra("PLAY_DETAILS_COME_FROM", MoPlaylistSongsActivity::class.java)
            })
        }
    }
}
