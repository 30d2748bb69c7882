/*
 * Shows one album or playlist from the browse id given in the intent. main() loads the first page
 * and then loops on requests, so TryAgain reloads from the start. Later pages are appended by
 * loadNextPage while a continuation token is held. items is shared by reference with the adapter,
 * so changing items and notifying is enough to update the rows. downloadListener redraws the rows
 * on any download event; it is added in initView and removed in onDestroy. A row's download button
 * either opens the player for an offline song or starts a download, and the more sheet's callbacks
 * toggle the like, download the song or open the add-to-playlist flow.
 */
package melody.offline.music.activity

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.adapter.DetailsListAdapter
import melody.offline.music.bean.FavoriteBean
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.databinding.ActivityMoListDetailsBinding
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.requests.moPlaylistPage
import melody.offline.music.util.DownloadUtil
import melody.offline.music.util.LogTag
import melody.offline.music.util.RequestQueue
import melody.offline.music.view.ListMoreBottomSheetDialog

/**
 * An album or playlist page (extra "play_list_page_browse_id"): the header and the tracks, the
 * next page when the scroll view reaches its bottom (ScrollLoadListener), play all / shuffle
 * (MoListDetailsClickListener), a row's download and more sheet, and the retry view when the page can't be had.
 */
class MoListDetailsActivity : MoBaseActivity(), ListMoreBottomSheetDialog.ListMoreViewListener,
    DetailsListAdapter.OnItemDownloadClickListener, DetailsListAdapter.OnItemMoreClickListener {

    sealed class Request {
        object TryAgain : Request()
    }

    /**
     * The binding is set in initView, which runs before main() in MoBaseActivity.loadData.
     */
    lateinit var binding: ActivityMoListDetailsBinding

    /** The screen's requests; the Java click listener posts with send(). */
    @JvmField
    val requests = RequestQueue<Request>()

    /** The tracks shown, the loaded pages in order. */
    @JvmField
    val items = ArrayList<Innertube.MoPlaylistOrAlbumPage.MoPlaylistOrAlbumListBean>()

    /**
     * The adapter is built over items itself.
     */
    lateinit var adapter: DetailsListAdapter
    /**
     * A missing extra leaves the id empty, and the page request is still made with it.
     */
    private var browseId = ""
    /**
     * Null means there is no further page, and an empty token from the page is stored as null.
     */
    private var continuation: String? = null

    override suspend fun initView() {
        binding = ActivityMoListDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        browseId = intent.getStringExtra("play_list_page_browse_id").orEmpty()
        binding.backButton.setOnClickListener(MoListDetailsClickListener(this, 0))
        binding.retryView.setOnClickListener(MoListDetailsClickListener(this, 1))
        binding.playAll.setOnClickListener(MoListDetailsClickListener(this, 2))
        binding.shuffle.setOnClickListener(MoListDetailsClickListener(this, 3))
        adapter = DetailsListAdapter(this, items)
        adapter.onItemDownloadClickListener = this
        adapter.onItemMoreClickListener = this
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // The listener receives a new Ref.BooleanRef and this activity.
        binding.scrollView.setOnScrollChangeListener(ScrollLoadListener(Ref.BooleanRef(), this))
        DownloadUtil.addListener(downloadListener)
    }

    override suspend fun main() {
        // The first load runs before the loop, and each TryAgain runs the same load again.
        loadFirstPage()
        while (true) {
            when (requests.receive()) {
                Request.TryAgain -> loadFirstPage()
            }
        }
    }

    private suspend fun loadFirstPage() {
        binding.retryView.visibility = View.GONE
        binding.scrollView.visibility = View.GONE
        // While loading, only the loading view is visible.
        binding.loadingView.visibility = View.VISIBLE
        // A failed request is logged and then becomes null, the same as a null result.
        val page = moPlaylistPage(Innertube, browseId, null)?.onFailure { LogTag.log(tag, "list page failed: $it") }?.getOrNull()
        binding.loadingView.visibility = View.GONE
        // && binds tighter than ||, so the retry view shows when there is no page, or when the
        // page has neither a title nor tracks. A page with a title but no tracks is still shown.
        if (page == null || page.title == null && page.moPlaylistOrAlbumListBean.isEmpty()) {
            binding.retryView.visibility = View.VISIBLE
            return
        }
        binding.topTitle.text = page.title
        binding.titleText.text = page.title
        binding.singerText.text = page.singerName
        binding.subtitleText.text = page.subtitle
        binding.secondSubtitleText.text = page.secondSubtitle
        binding.descriptionText.text = page.description
        // The description is hidden when it is null or empty.
        binding.descriptionText.visibility = if (page.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        Glide.with(this).load(page.thumbnail).into(binding.cover)
        // The list is cleared first, so a retry replaces the tracks instead of appending to them.
        items.clear()
        items.addAll(page.moPlaylistOrAlbumListBean)
        adapter.notifyDataSetChanged()
        continuation = page.continuation?.takeIf { it.isNotEmpty() }
        binding.scrollView.visibility = View.VISIBLE
    }

    /** Appends the next page of tracks, if there is one. */
    suspend fun loadNextPage() {
        // Without a token nothing is requested.
        val token = continuation ?: return
        val page = moPlaylistPage(Innertube, browseId, token)?.onFailure { LogTag.log(tag, "next page failed: $it") }?.getOrNull()
            ?: return
        val from = items.size
        items.addAll(page.moPlaylistOrAlbumListBean)
        // With 20 tracks shown and a page of 10, this notifies positions 20 to 29.
        adapter.notifyItemRangeInserted(from, page.moPlaylistOrAlbumListBean.size)
        continuation = page.continuation?.takeIf { it.isNotEmpty() }
    }

    /** A downloaded row plays; any other starts the song's download (refused past the limit). */
    override fun onDownloadClick(position: Int, isOfflineBean: Boolean) {
        // A stale position or a track without a video id is ignored.
        val bean = items.getOrNull(position) ?: return
        val videoId = bean.videoId ?: return
        if (isOfflineBean) {
            startActivity(Intent(this, MoPlayDetailsActivity::class.java).apply {
                putExtra("play_details_videoId", videoId)
                putExtra("play_details_playlistId", bean.playlistId)
                putExtra("play_details_name", bean.name)
                putExtra("play_details_desc", bean.desc)
            })
            return
        }
        launch {
            // download returns false when it refuses the song. The toast then shows, and the row
            // is redrawn so it shows its state again.
            if (!DownloadUtil.download(this@MoListDetailsActivity, playlistItem(bean, videoId))) {
                Toast.makeText(this@MoListDetailsActivity, R.string.download_limit_tips, Toast.LENGTH_LONG).show()
                adapter.notifyItemChanged(position)
            }
        }
    }

    /** The rows show a download's progress and end (DownloadUtil tells after the offline row is written). */
    private val downloadListener = object : DownloadManager.Listener {
        // Any download, not only one from this page, redraws every row.
        override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) =
            adapter.notifyDataSetChanged()

        override fun onDownloadRemoved(manager: DownloadManager, download: Download) = adapter.notifyDataSetChanged()
    }

    override fun onDestroy() {
        // The listener is removed before super.onDestroy, which cancels the activity's scope.
        DownloadUtil.removeListener(downloadListener)
        super.onDestroy()
    }

    /** The row's song as the sheets and downloads take it, with its liked state. */
    private suspend fun playlistItem(bean: Innertube.MoPlaylistOrAlbumPage.MoPlaylistOrAlbumListBean, videoId: String): PlaylistItem {
        // A song with no favourite row counts as not liked.
        val liked = App.favoriteDBManager().dao.getFavoriteByVideoId(videoId)?.isFavorite ?: false
        // A null isOffline counts as not downloaded.
        return PlaylistItem(null, videoId, bean.title.orEmpty(), bean.name.orEmpty(), bean.thumbnailUrl,
            null, null, bean.isOffline ?: false, liked)
    }

    var moreDialog: ListMoreBottomSheetDialog? = null

    /** A row's more sheet: like or unlike the song, download it, add it to a playlist. */
    override fun onMoreClick(position: Int) {
        // The same guards as onDownloadClick apply.
        val bean = items.getOrNull(position) ?: return
        val videoId = bean.videoId ?: return
        launch {
            // The sheet is built after the liked-state lookup. It is stored so the callbacks below
            // can update or dismiss it, and a second tap replaces the stored sheet.
            moreDialog = ListMoreBottomSheetDialog(this@MoListDetailsActivity, playlistItem(bean, videoId),
                this@MoListDetailsActivity, null, null).also { it.show() }
        }
    }

    override fun onFavorites(playlistItem: PlaylistItem) {
        launch {
            // toggleFavorite returns the new liked state, which goes to both the item and the open
            // sheet.
            val liked = App.favoriteDBManager().toggleFavorite(FavoriteBean(playlistItem.videoId, playlistItem.title,
                playlistItem.name, playlistItem.thumbnail, true))
            playlistItem.isFavorite = liked
            moreDialog?.setFavoriteState(liked)
        }
    }

    /** The sheet's download option: downloads the song. */
    override fun showMoreOptions(playlistItem: PlaylistItem) {
        moreDialog?.dismiss()
        // The Boolean result is not checked here, so a refused download shows no limit toast.
        DownloadUtil.download(this, playlistItem)
    }

    override fun onAddPlaylist(playlistItem: PlaylistItem) {
        moreDialog?.dismiss()
        // The sheet is closed first, then the add-to-playlist sheet opens with the song's current
        // liked state.
        insertFavorite(FavoriteBean(playlistItem.videoId, playlistItem.title, playlistItem.name,
            playlistItem.thumbnail, playlistItem.isFavorite))
    }
}
