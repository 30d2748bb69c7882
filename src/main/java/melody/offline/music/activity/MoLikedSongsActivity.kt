/*
 * Shows the favourites whose isFavorite is set. The list is rebuilt from the favourite and offline
 * databases on each load and filtered live by the search text. items holds every liked song, and
 * the adapter's items holds what is shown, which is the same list when the search is empty. Clicks
 * reach LikedSongsClickListener with index codes. Like toggles from the adapter and the sheet go
 * onto requestChannel, and one loop launched in initView handles them one at a time, together with
 * TryAgain.
 */
package melody.offline.music.activity

import android.text.Editable
import melody.offline.music.util.DownloadUtil
import android.text.TextWatcher
import android.view.View
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch
import melody.offline.music.App
import melody.offline.music.adapter.LikedSongsAdapter
import melody.offline.music.adapter.onFavoriteClickListener
import melody.offline.music.adapter.onMoreClickListener
import melody.offline.music.bean.FavoriteBean
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.databinding.ActivityMoLikedSongsBinding
import melody.offline.music.util.RequestQueue
import melody.offline.music.view.ListMoreBottomSheetDialog

/**
 * The liked songs: the favourites still liked, a search filter, play the first or a random one,
 * shuffle, unlike, and the more sheet (like, add to a playlist).
 */
class MoLikedSongsActivity : MoBaseActivity(), TextWatcher,
    ListMoreBottomSheetDialog.ListMoreViewListener, ListMoreBottomSheetDialog.UpdateAdapterListener {

    /**
     * TryAgain reloads the list, and OnFavorites toggles the liked state of one song.
     */
    sealed class Request {
        object TryAgain : Request()
        class OnFavorites(val item: PlaylistItem) : Request()
    }

    lateinit var binding: ActivityMoLikedSongsBinding

    /** The screen's requests, posted with send. */
    val requestChannel = RequestQueue<Request>()

    /** The liked songs in their current order (shuffle reorders them). */
    val items: MutableList<PlaylistItem> = mutableListOf()
    /**
     * When the adapter exists this is the filtered list on screen; before that it is the full
     * list.
     */
    val songList: List<PlaylistItem> get() = likedAdapter?.items ?: items

    var likedAdapter: LikedSongsAdapter? = null
    val adapter: LikedSongsAdapter? get() = likedAdapter

    var moreDialog: ListMoreBottomSheetDialog? = null
    var allSelected = false

    override suspend fun initView() {
        binding = ActivityMoLikedSongsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backLayout.setOnClickListener(LikedSongsClickListener(this, 0))
        binding.tryAgain.setOnClickListener(LikedSongsClickListener(this, 1))
        binding.searchImage.setOnClickListener(LikedSongsClickListener(this, 2))
        binding.closeSearch.setOnClickListener(LikedSongsClickListener(this, 3))
        binding.playFirst.setOnClickListener(LikedSongsClickListener(this, 5))
        binding.playRandom.setOnClickListener(LikedSongsClickListener(this, 6))
        binding.playModeImage.setOnClickListener(LikedSongsClickListener(this, 7))
        binding.searchEditText.addTextChangedListener(this)
        // The runnable is posted 200 ms after each focus change of editText and carries the new
        // focus state and the code 5.
        binding.editText.setOnFocusChangeListener { v, hasFocus -> v.postDelayed(app.callbacks.SoftInputRunnable(this, hasFocus, 5), 200) }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        likedAdapter = LikedSongsAdapter(this, ArrayList()).also {
            it.onFavoriteClickListener = this
            it.onMoreClickListener = this
            binding.recyclerView.adapter = it
        }
        // initView is a suspend function, so the first load finishes before the request loop is
        // launched.
        load()
        launch {
            // The loop ends only when the activity's scope is cancelled in onDestroy. Because it
            // handles one request at a time, a reload and a toggle never interleave their database
            // calls.
            while (true) {
                when (val request = requestChannel.receive()) {
                    Request.TryAgain -> load()
                    is Request.OnFavorites -> toggleFavorite(request.item)
                }
            }
        }
    }

    fun reloadSongs() {
        launch { load() }
    }

    private suspend fun load() {
        // The offline video ids go into a set so each liked song's download state is a single
        // lookup.
        val offline = App.offlineDBManager().getAllOffline().mapTo(HashSet()) { it.videoId }
        val liked = App.favoriteDBManager().getAllFavorites().filter { it.isFavorite }
        // items is cleared and refilled in place. When the search is empty the adapter holds this
        // same list, so the filter call below is what makes the new rows show.
        items.clear()
        liked.mapTo(items) {
            // Only liked rows are kept, so existInFavorite is true for every item built here.
            PlaylistItem(null, it.videoId, it.title, it.name, it.thumbnail,
                existInDownload = it.videoId in offline, existInFavorite = true)
        }
        binding.tryAgain.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
        // The current search text is applied again, so a reload keeps the filter.
        filter(binding.searchEditText.text.toString())
    }

    /** Likes or unlikes the song; the row keeps its place with its new state. */
    private suspend fun toggleFavorite(item: PlaylistItem) {
        // toggleFavorite returns the new liked state. An unliked song stays in items until the
        // next load, which drops it.
        val liked = App.favoriteDBManager().toggleFavorite(FavoriteBean(item.videoId, item.title, item.name, item.thumbnail, true))
        item.isFavorite = liked
        // The sheet is updated only if one was created.
        moreDialog?.setFavoriteState(liked)
        likedAdapter?.notifyDataSetChanged()
    }

    private fun filter(query: String) {
        val trimmed = query.trim()
        // The match ignores case and uses the trimmed query, so " ROCK " matches the title "Soft
        // rock". A blank query shows all items.
        likedAdapter?.items = if (trimmed.isEmpty()) items
        else items.filter { it.title.contains(trimmed, true) || it.name.contains(trimmed, true) }
        likedAdapter?.notifyDataSetChanged()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    /**
     * The list is filtered on every edit, and null text counts as empty.
     */
    override fun afterTextChanged(s: Editable?) = filter(s?.toString() ?: "")

    override fun onFavorites(playlistItem: PlaylistItem) {
        // The toggle is queued rather than run here, so its database work happens in the request
        // loop.
        requestChannel.send(Request.OnFavorites(playlistItem))
    }

    /** The sheet's download option: downloads the song. */
    override fun showMoreOptions(playlistItem: PlaylistItem) {
        moreDialog?.dismiss()
        // The Boolean result of download is not checked here.
        DownloadUtil.download(this, playlistItem)
    }

    override fun onAddPlaylist(playlistItem: PlaylistItem) {
        moreDialog?.dismiss()
        // The song goes to the add-to-playlist sheet with its current liked state.
        insertFavorite(FavoriteBean(playlistItem.videoId, playlistItem.title, playlistItem.name,
            playlistItem.thumbnail, playlistItem.isFavorite))
    }

    override fun onDownloadStateChanged(download: Download?, playlistItem: PlaylistItem) {}
}
