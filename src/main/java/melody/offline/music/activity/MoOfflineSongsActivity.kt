/*
 * Lists the downloaded songs from the offline database in a searchable list, and runs favorite,
 * removal and refresh actions one at a time through a single request channel. main builds the
 * view, wires the listeners and the adapter over the shared items list, and loads the songs once.
 * It then stays in processRequests, which selects between requestChannel and the base class's
 * eventChannel. UI callbacks only enqueue requests, and the loop does the database work, sometimes
 * enqueuing follow-ups (OnFavorites, then UpdateFavorite, then OnUpdateCurrentListItem), so one
 * user action runs as a chain of steps. items holds every loaded song, while after a search the
 * adapter shows a filtered copy.
 */
package melody.offline.music.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.appcompat.app.AlertDialog
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.SoftInputRunnable
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.selects.select
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.adapter.OfflineSongsAdapter
import melody.offline.music.adapter.onMoreClickListener
import melody.offline.music.ads.LolAdWrapper
import melody.offline.music.bean.FavoriteBean
import melody.offline.music.bean.OfflineBean
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.databinding.ActivityOfflineSongsBinding
import melody.offline.music.util.AnalysisUtil
import melody.offline.music.util.DownloadUtil
import melody.offline.music.util.LogTag
import melody.offline.music.view.ListMoreBottomSheetDialog
import org.json.JSONObject

/**
 * Opting in allows the class to use media3's Download type in onDownloadStateChanged, which the
 * library marks as unstable API.
 */
@OptIn(UnstableApi::class)
class MoOfflineSongsActivity: MoBaseActivity(), TextWatcher, TextView.OnEditorActionListener,
    View.OnFocusChangeListener, ListMoreBottomSheetDialog.ListMoreViewListener,
    ListMoreBottomSheetDialog.UpdateAdapterListener {

    lateinit var binding: ActivityOfflineSongsBinding

    var adapter: OfflineSongsAdapter? = null

    /**
     * Holds every song from the last load, in shuffled order; the adapter is built over it, and
     * filterSongs derives new lists from it without changing it.
     */
    val items = ArrayList<PlaylistItem>()
    var selectedIndex = -1

    /**
     * Posts to the main looper, so the delayed soft-input runnable runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Shows the loading layout, reads every offline row, keeps only rows with downloaded bytes and
     * tags each with its favorite flag from the favorites database by videoId. For example, three
     * rows where one has null bytesDownloaded give two items. The empty state shows when the
     * database is empty or every row is skipped.
     */
    private suspend fun loadOfflineSongs() {
        binding.loadingLayout.visibility = View.VISIBLE
        binding.emptyLayout.visibility = View.GONE

        val songs = App.offlineDBManager.getAllOffline()
        if (songs.isEmpty()) {
            showEmptyState()
        } else {
            items.clear()
            for (song in songs) {
                val dao = App.favoriteDBManager.dao
                val favorite = dao.findByVideoId(song.videoId)
                val size = song.bytesDownloaded ?: 0L
                // A null byte count counts as 0, so only rows with more than 0 bytes downloaded
                // reach the list.
                if (size <= 0) continue

                items.add(PlaylistItem(
                    null,
                    song.videoId,
                    song.title,
                    song.name,
                    song.thumbnail,
                    song.bytesDownloaded,
                    song.size,
                    song.isOffline,
                    favorite?.isFavorite ?: false,
                    3
                ))
            }
            // Shuffling happens on each load, so the list order differs between loads and TryAgain
            // reloads.
            items.shuffle()
            if (items.size > 0) {
                binding.loadingLayout.visibility = View.GONE
                binding.emptyLayout.visibility = View.GONE
            } else showEmptyState()
        }
        // Runs on both the empty and non-empty paths, so the adapter redraws after every load.
        adapter?.notifyDataSetChanged()
    }

    /**
     * An unlimited channel lets trySend from click callbacks and from inside the loop enqueue
     * without suspending or being refused for lack of capacity.
     */
    val requestChannel = Channel<Request>(Channel.UNLIMITED)

    sealed class Request {
        data object TryAgain : Request()
        data class UpdateFavorite(val bean: PlaylistItem) : Request()
        data class OnFavorites(val bean: PlaylistItem) : Request()
        data class OnDownloadRemove(val bean: PlaylistItem) : Request()
        data class OnAddPlaylist(val bean: PlaylistItem) : Request()
        data class OnUpdateCurrentListItem(val bean: PlaylistItem) : Request()
    }

    /**
     * Each select handles one value from whichever channel is ready, and runs its handler to the
     * end before the next pass. Requests are therefore handled one after another, in order, until
     * the coroutine is cancelled.
     */
    private suspend fun processRequests() {
        while (isActive) {
            select<Unit> {
                requestChannel.onReceive {
                    when (it) {
                        Request.TryAgain -> loadOfflineSongs()
                        is Request.OnAddPlaylist -> insertFavorite(
                            FavoriteBean(
                                it.bean.videoId,
                                it.bean.title,
                                it.bean.name,
                                it.bean.thumbnail,
                                it.bean.isFavorite
                            )
                        )
                        is Request.OnDownloadRemove -> {
                            // The database row is deleted only if one exists, but the download
                            // itself is removed by videoId either way.
                            val dao = App.offlineDBManager.dao
                            val offline = dao.findByVideoId(it.bean.videoId)
                            offline?.let { downloadBean -> App.offlineDBManager.deleteOffline(downloadBean) }
                            DownloadUtil.remove(this@MoOfflineSongsActivity, it.bean.videoId)

                            // The song leaves the full list and the shown (filtered) one, matched by videoId.
                            items.removeAll { row -> row.videoId == it.bean.videoId }; adapter?.let { shown -> shown.items = shown.items.filter { row -> row.videoId != it.bean.videoId } }
                            adapter?.notifyDataSetChanged()
                            // The options dialog is closed once the song is gone; if it was never
                            // set, the call does nothing.
                            moreDialog?.dismiss()

                            requestChannel.trySend(Request.OnUpdateCurrentListItem(it.bean))
                        }
                        is Request.OnFavorites -> {
                            // The analytics payload is a JSON string carrying the song's name
                            // under song_title.
                            val param = mutableMapOf(
                                "param_value" to JSONObject().put("song_title", it.bean.name).toString()
                            )

                            val dao = App.favoriteDBManager.dao
                            val favorite = dao.findByVideoId(it.bean.videoId)
                            // A song with no favorites row gets a new row with isFavorite true. An
                            // existing row has its flag flipped instead: false becomes true and
                            // logs the love event, true becomes false and logs the un-love event.
                            if (null == favorite) {
                                // The item's fields pass through an OfflineBean and are then
                                // copied into the FavoriteBean that is inserted.
                                val offlineBean = OfflineBean(
                                    it.bean.videoId, it.bean.title,
                                    it.bean.name, it.bean.thumbnail,
                                    it.bean.bytesDownloaded, it.bean.size,
                                    it.bean.isOffline, it.bean.isFavorite
                                )
                                val favoriteBean = FavoriteBean(
                                    offlineBean.videoId, offlineBean.title,
                                    offlineBean.name, offlineBean.thumbnail,
                                    true
                                )

                                LogTag.debug(tag, "insertFavoriteBean bean->$favoriteBean")

                                App.favoriteDBManager.insertFavorite(favoriteBean)
                                AnalysisUtil.logEvent("player_b_love_click", param)
                            } else {
                                favorite.isFavorite = !favorite.isFavorite
                                App.favoriteDBManager.updateFavorite(favorite)
                                if (favorite.isFavorite)
                                    AnalysisUtil.logEvent("player_b_love_click", param)
                                else AnalysisUtil.logEvent("player_b_un_love_click", param)
                            }
                            // Enqueued rather than called directly, so the dialog refresh runs as
                            // the next request in the loop, after this database write.
                            requestChannel.trySend(Request.UpdateFavorite(it.bean))
                        }
                        is Request.UpdateFavorite -> {
                            val dao = App.favoriteDBManager.dao
                            val favorite = dao.findByVideoId(it.bean.videoId)
                            // The dialog shows the stored flag; a song with no favorites row is
                            // shown as not favorite.
                            if (null != favorite) moreDialog?.setFavoriteState(favorite.isFavorite)
                            else moreDialog?.setFavoriteState(false)

                            requestChannel.trySend(Request.OnUpdateCurrentListItem(it.bean))
                        }
                        is Request.OnUpdateCurrentListItem -> updateCurrentItem(it.bean.videoId)
                    }
                }
                // eventChannel belongs to the base activity; its events are handled in the same
                // loop, so they never interleave with a request.
                eventChannel.onReceive {
                    when (it) {
                        // On start, the header is rebound, the list is redrawn and a native ad is
                        // loaded into adContainer.
                        MoBaseActivity.Event.ActivityStart -> {
                            bindHeader(binding.headerLayout)
                            adapter?.notifyDataSetChanged()
                            LolAdWrapper.instance.loadNativeAd(this@MoOfflineSongsActivity,
                                "native_me_page_list", binding.adContainer)
                        }
                        MoBaseActivity.Event.AutomaticallySwitchSongs -> { adapter?.notifyDataSetChanged() }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Reloads the favorite and offline state of every item matching videoId, so duplicates are all
     * updated. A missing favorites row sets isFavorite to false. A missing offline row sets
     * isOffline to false and clears both size fields to null.
     */
    private suspend fun updateCurrentItem(videoId: String?) {
        items.forEach { item ->
            if (item.videoId == videoId) {
                val dao = App.favoriteDBManager.dao
                val favorite = dao.findByVideoId(item.videoId)
                val offlineDao = App.offlineDBManager.dao
                val offline = offlineDao.findByVideoId(item.videoId)

                item.isFavorite = favorite?.isFavorite?:false
                item.isOffline = offline?.isOffline?:false
                item.bytesDownloaded = offline?.bytesDownloaded
                item.size = offline?.size
            }
        }
        items.forEach { if (it.videoId == videoId) LogTag.debug(tag, "updateCurrentItem -> $it") }
    }

    /**
     * Every use in this class goes through a safe call, so nothing happens while it is null.
     */
    var moreDialog: ListMoreBottomSheetDialog?=null

    /**
     * Builds a custom alert dialog with a transparent window background, so only the inflated
     * layout's own shape is visible. Its two buttons get listeners that hold the dialog and, for
     * removal, this activity and the chosen item.
     */
    override fun showMoreOptions(playlistItem: PlaylistItem) {
        val rootView = LayoutInflater.from(this).inflate(R.layout.layout_dialog, null)
        val btnRemove = rootView.findViewById<TextView>(R.id.tv_remove_download)!!
        val btnCancel = rootView.findViewById<TextView>(R.id.tv_cancel)!!

        val dialog = AlertDialog.Builder(this).setView(rootView).create()
        val window = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()

        btnRemove.setOnClickListener(RemoveDownloadConfirmListener(dialog, this, playlistItem, 4))
        btnCancel.setOnClickListener(DialogCancelListener(dialog, 3))
    }

    var isReversed = false

    /**
     * binding has to be set first because every later step and listener reads it. processRequests
     * loops until the coroutine stops, so it has to be the last call.
     */
    override suspend fun main() {
        binding = ActivityOfflineSongsBinding.bind(layoutInflater.inflate(R.layout.activity_offline_songs, null, false))
        setContentView(binding.root)

        // The interstitial is requested here and shown later in main under the same placement
        // name.
        LolAdWrapper.instance.loadInterstitialAd(this@MoOfflineSongsActivity, "inst_me_page_list")

        val immersionBar = ImmersionBar.with(this)
        immersionBar.transparentStatusBar()
        immersionBar.statusBarView(binding.statusBarView)
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()

        // Every clickable view shares one listener class and is told apart by the integer passed
        // with this activity.
        binding.backLayout.setOnClickListener(OfflineSongsClickListener(this, 0))
        binding.searchText.setOnClickListener(OfflineSongsClickListener(this, 1))
        binding.searchImage.setOnClickListener(OfflineSongsClickListener(this, 2))
        binding.clearLayout.setOnClickListener(OfflineSongsClickListener(this, 3))
        binding.searchCard.setOnClickListener(OfflineSongsClickListener(this, 4))
        binding.searchEdit.setOnEditorActionListener(this)
        binding.searchEdit.addTextChangedListener(this)
        binding.searchEdit.onFocusChangeListener = this
        binding.actionLayout.setOnClickListener(OfflineSongsClickListener(this, 5))
        binding.moreLayout.setOnClickListener(OfflineSongsClickListener(this, 6))
        binding.optionImage.setOnClickListener(OfflineSongsClickListener(this, 7))

        // The adapter starts over the same items list that loadOfflineSongs fills later, which is
        // why that method only needs to notify the adapter.
        adapter = OfflineSongsAdapter(this, items)
        adapter?.onMoreClickListener = object : OfflineSongsAdapter.OnMoreClickListener {}
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        LolAdWrapper.instance.showInterstitialAd(this@MoOfflineSongsActivity, "inst_me_page_list")

        loadOfflineSongs()
        processRequests()
    }

    private fun showEmptyState() {
        binding.loadingLayout.visibility = View.GONE
        binding.emptyLayout.visibility = View.VISIBLE
    }

    /**
     * Matches items by case-insensitive substring on title or name; for example, "love" matches
     * the title "Lovely". An empty query matches every item. The result replaces the adapter's
     * list, so items keeps the full set and a later, wider search can widen the results again.
     */
    fun filterSongs() {
        // Clearing focus fires onFocusChange, which schedules the soft-input runnable.
        binding.searchEdit.clearFocus()
        val filterText = binding.searchEdit.text

        val filteredSongs = items.filter { song ->
            song.title.contains(filterText, ignoreCase = true) ||
                    song.name.contains(filterText, ignoreCase = true)
        }.toMutableList()
        adapter?.apply {
            items = filteredSongs
            notifyDataSetChanged()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

    override fun afterTextChanged(s: Editable?) {
        // The clear button appears only while there is text. Emptying the field hides it and gives
        // the field focus back.
        if (!s.isNullOrEmpty()) binding.clearLayout.visibility = View.VISIBLE
        else {
            binding.clearLayout.visibility = View.GONE
            binding.searchEdit.requestFocus()
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the keyboard's search action runs the filter and counts as handled; any other
        // action returns false for default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            filterSongs()
            return true
        }
        return false
    }

    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        // The soft-input change is deferred by 200 ms and gets the new focus state.
        handler.postDelayed(SoftInputRunnable(hasFocus, this, 6), 200)
    }

    override fun onDownloadStateChanged(download: Download?, playlistItem: PlaylistItem) { }

    /**
     * Only enqueues; the toggle, analytics and dialog refresh happen in processRequests.
     */
    override fun onFavorites(playlistItem: PlaylistItem) {
        requestChannel.trySend(Request.OnFavorites(playlistItem))
    }

    override fun onAddPlaylist(playlistItem: PlaylistItem) {
        requestChannel.trySend(Request.OnAddPlaylist(playlistItem))
    }
}
