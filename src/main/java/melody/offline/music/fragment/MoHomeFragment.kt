package melody.offline.music.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.activity.listenToDownloads
import melody.offline.music.bean.FavoriteBean
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.databinding.FragmentMoHomeBinding
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.models.MusicCarouselShelfRenderer
import melody.offline.music.innertube.requests.homePage
import melody.offline.music.util.DownloadUtil
import melody.offline.music.util.LogTag
import melody.offline.music.util.RequestQueue
import melody.offline.music.view.MusicResponsiveListView
import melody.offline.music.view.MusicTowRowListView
import melody.offline.music.view.PlayListView
import melody.offline.music.viewmode.HomeDataObject

/**
 * The home tab: the catalogue's home page as sections (cards, song lists) under the user's own
 * playlists. The splash's copy in [HomeDataObject] is shown when there is one; otherwise the page
 * is loaded here. Pull to refresh loads it again, the bottom of the page loads the next sections
 * ([loadMoreSections]); a failed first load shows the retry view.
 */
class MoHomeFragment : MoBaseFragment() {

    /** The main screen's tab switch, which the search box asks for the search tab. */
    interface MoHomeFragmentToSearchClickListener {
        fun updateTabIcons(selectedTab: Int)
        fun showFragment(tab: Int)
    }

    sealed class Request {
        /** Load the home page again after a failure. */
        object TryAgain : Request()

        /** Remove the download of a song. */
        class OnDownloadRemove(val item: PlaylistItem) : Request()
    }

    var toSearchClickListener: MoHomeFragmentToSearchClickListener? = null

    val primaryActivity: MoHomeFragmentToSearchClickListener? get() = toSearchClickListener

    @JvmField
    val requests = RequestQueue<Request>()

    /** Set while the next sections load, so the bottom of the page asks only once. */
    var isLoadingMore = false

    /** The token of the next sections, null once the last ones are shown. */
    private var continuation: String? = null

    private val homeBinding get() = binding as FragmentMoHomeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMoHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override suspend fun fillContent() {
        val b = homeBinding
        b.retryButton.setOnClickListener(HomeClickListener(this, 0))
        b.tryAgainButton.setOnClickListener(HomeClickListener(this, 1))
        b.searchBox.setOnClickListener(HomeClickListener(this, 2))
        b.rateView.setOnClickListener(HomeClickListener(this, 3))
        b.refreshLayout.setOnRefreshListener { viewLifecycleOwner.lifecycleScope.launch { refreshHome() } }
        b.scrollView.setOnScrollChangeListener(HomeScrollListener(this))
        listenToDownloads(viewLifecycleOwner) { refreshSongRows() }
        viewLifecycleOwner.lifecycleScope.launch {
            while (true) {
                when (val request = requests.receive()) {
                    Request.TryAgain -> reloadHome()
                    is Request.OnDownloadRemove -> removeDownload(request.item)
                }
            }
        }
        val page = HomeDataObject.baseHomePage
        val items = HomeDataObject.items
        if (page != null && !items.isNullOrEmpty()) {
            continuation = page.continuationToken
            showSections(items, true)
        } else {
            reloadHome()
        }
    }

    /** Loads the home page from the start, with the loading view; a failure shows the retry view. */
    suspend fun reloadHome() {
        val b = homeBinding
        b.errorLayout.visibility = View.GONE
        b.emptyLayout.visibility = View.GONE
        b.loadingLayout.visibility = View.VISIBLE
        val items = loadFirstPage()
        b.loadingLayout.visibility = View.GONE
        when {
            items == null -> b.errorLayout.visibility = View.VISIBLE
            items.isEmpty() -> b.emptyLayout.visibility = View.VISIBLE
            else -> showSections(items, true)
        }
    }

    /** Pull to refresh: loads the home page again; a failure keeps what is shown. */
    suspend fun refreshHome() {
        val b = homeBinding
        val items = loadFirstPage()
        if (!items.isNullOrEmpty()) {
            b.errorLayout.visibility = View.GONE
            b.emptyLayout.visibility = View.GONE
            showSections(items, true)
        }
        b.refreshLayout.isRefreshing = false
    }

    /** Loads the sections after the shown ones and adds them below; ends the load-more state. */
    suspend fun loadMoreSections() {
        val token = continuation
        if (token != null) {
            val result = Innertube.homePageMore(token)
            result?.onSuccess { page ->
                continuation = page.continuationToken
                showSections(toItems(page.homePages), false)
            }?.onFailure { LogTag.log(TAG, "home more failed: $it") }
        }
        homeBinding.loadingView.visibility = View.GONE
        isLoadingMore = false
    }

    /** The first page as sections, or null when it could not be loaded. */
    private suspend fun loadFirstPage(): List<HomeDataObject.Item>? {
        val result = Innertube.homePage(appStore.myVisitorData) ?: return null
        return result.fold({ page ->
            HomeDataObject.baseHomePage = page
            val items = toItems(page.homePages)
            HomeDataObject.items = items.toMutableList()
            continuation = page.continuationToken
            items
        }, {
            LogTag.log(TAG, "home failed: $it")
            null
        })
    }

    /** Shelves to sections: a shelf of song rows keeps its songs as playlist items. */
    private suspend fun toItems(pages: List<Innertube.HomePage>): List<HomeDataObject.Item> = pages.map { page ->
        HomeDataObject.Item().apply {
            homePage = page
            playlistItems = if (page.contents.firstOrNull()?.musicResponsiveListItemRenderer != null) {
                page.contents.mapNotNull { toPlaylistItem(it) }
            } else {
                ArrayList()
            }
        }
    }

    private suspend fun toPlaylistItem(content: MusicCarouselShelfRenderer.Content): PlaylistItem? {
        val row = content.musicResponsiveListItemRenderer ?: return null
        val columns = row.flexColumns.orEmpty().map { it.musicResponsiveListItemFlexColumnRenderer?.text?.runs?.firstOrNull() }
        val videoId = columns.firstOrNull()?.navigationEndpoint?.watchEndpoint?.videoId ?: return null
        val thumbnails = row.thumbnail?.musicThumbnailRenderer?.thumbnail?.thumbnails
        val offline = withContext(Dispatchers.IO) { App.offlineDBManager.dao.getOfflineByVideoId(videoId) }
        val favorite = withContext(Dispatchers.IO) { App.favoriteDBManager.dao.getFavoriteByVideoId(videoId) }
        return PlaylistItem(
            videoId = videoId,
            trackName = columns.firstOrNull()?.text ?: "",
            artistName = columns.getOrNull(1)?.text ?: "",
            trackCoverUrl = (thumbnails?.getOrNull(1) ?: thumbnails?.getOrNull(0))?.url,
            trackLocalCoverUrl = null,
            offlineState = offline?.bytesDownloaded ?: 0L,
            offlineSize = offline?.size,
            isOffline = offline?.isOffline ?: false,
            isFavorite = favorite?.isFavorite ?: false
        )
    }

    /** Shows [items] as section views; [replace] starts the page anew with the user's playlists. */
    private suspend fun showSections(items: List<HomeDataObject.Item>, replace: Boolean) {
        val activity = activity ?: return
        val container = homeBinding.contentLayout
        if (replace) {
            container.removeAllViews()
            container.addView(PlayListView(activity).also { it.refresh() })
        }
        for (item in items) {
            val page = item.homePage ?: continue
            val songs = item.playlistItems
            if (songs.isNullOrEmpty()) container.addView(MusicTowRowListView(activity, page.title, page.contents))
            else container.addView(MusicResponsiveListView(activity, page.title, songs).also { songRows(it) })
        }
    }

    /**
     * A song section's buttons: download (a downloaded song asks before its download is removed)
     * and more (the add-to-playlist sheet).
     */
    private fun songRows(view: MusicResponsiveListView) {
        view.onItemDownloadClickListener = object : MusicResponsiveListView.OnItemDownloadClickListener {
            override fun onItemDownloadClick(item: PlaylistItem, position: Int, isOffline: Boolean) {
                if (!isOffline) DownloadUtil.download(requireContext(), item)
                else confirmRemoveDownload(item, 2)
            }
        }
        view.onMoreClickListener = object : MusicResponsiveListView.OnMoreClickListener {
            override fun onMoreClick(item: PlaylistItem, position: Int) =
                showAddPlaylistDialog(FavoriteBean(item.videoId, item.title, item.name, item.thumbnail, item.isFavorite))
        }
    }

    /** Deletes the song's offline record, so its row shows it as not downloaded. */
    private suspend fun removeDownload(item: PlaylistItem) {
        withContext(Dispatchers.IO) {
            App.offlineDBManager.dao.getOfflineByVideoId(item.videoId)?.let { App.offlineDBManager.dao.delete(it) }
        }
        DownloadUtil.remove(requireContext(), item.videoId)
        refreshSongRows()
    }

    /** The song rows show their download state again. */
    private fun refreshSongRows() {
        val container = (binding as? FragmentMoHomeBinding)?.contentLayout ?: return
        for (i in 0 until container.childCount) (container.getChildAt(i) as? MusicResponsiveListView)?.adapter?.notifyDataSetChanged()
    }

    companion object {
        private const val TAG = "MoHomeFragment"
    }
}
