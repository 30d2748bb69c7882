/*
 * Lists an artist's songs or albums, first by browse id and params, then page by page with
 * continuation tokens. A coroutine forwards everything from requestChannel into requests, and
 * main's loop takes requests one at a time. The first page and later pages therefore never load at
 * once. continuation holds the next token and is null when there is none.
 */
package melody.offline.music.activity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import melody.offline.music.adapter.SingerMoreSongAdapter
import melody.offline.music.databinding.ActivityMoSingerMoreSongBinding
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.models.bodies.BrowseBody
import melody.offline.music.innertube.models.bodies.ContinuationBody
import melody.offline.music.innertube.requests.moSingerDetailsMoreLoadMorePage
import melody.offline.music.innertube.requests.moSingerDetailsMorePage
import melody.offline.music.util.LogTag
import melody.offline.music.util.RequestQueue

/**
 * Artist more (extras "singer_more_song_browse_id", "singer_more_song_params", and
 * "singer_more_type", the section's page type: a typed section's cards show in a grid): the
 * artist's songs or albums, the next page at the end of the list (LoadMoreListener).
 */
class MoSingerMoreSongActivity : MoBaseActivity() {

    sealed class Request {
        object TryAgain : Request()
        object MoreData : Request()
    }

    lateinit var binding: ActivityMoSingerMoreSongBinding

    /** The screen's requests: the load-more listener sends on the channel, the Java click listener posts with send(). */
    val requestChannel = Channel<Request>(Channel.UNLIMITED)

    /**
     * The single queue main's loop reads; requestChannel feeds it.
     */
    @JvmField
    val requests = RequestQueue<Request>()

    /**
     * Shared with the adapter, which reads this same list; pages are appended in place.
     */
    val items = ArrayList<Innertube.BaseSingleColumnBrowseSongResults.SingleColumnBrowseSongResults>()
    lateinit var adapter: SingerMoreSongAdapter
    private var continuation: String? = null

    override suspend fun initView() {
        binding = ActivityMoSingerMoreSongBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener(SingerMoreSongClickListener(this, 0))
        binding.retryView.setOnClickListener(SingerMoreSongClickListener(this, 1))
        adapter = SingerMoreSongAdapter(this, items)
        // A missing or empty type shows a list, and any other value shows a two-column grid.
        binding.recyclerView.layoutManager =
            if (intent.getStringExtra("singer_more_type").isNullOrEmpty()) LinearLayoutManager(this) else GridLayoutManager(this, 2)
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setOnLoadMoreListener(LoadMoreListener(this, 1))
    }

    override suspend fun main() {
        // The forwarder starts before the first page, so requests that arrive during that load
        // wait in the queue.
        launch { for (request in requestChannel) requests.send(request) }
        loadFirstPage()
        while (true) {
            when (requests.receive()) {
                Request.TryAgain -> loadFirstPage()
                Request.MoreData -> loadMore()
            }
        }
    }

    private suspend fun loadFirstPage() {
        binding.retryView.visibility = View.GONE
        binding.loadingView.visibility = View.VISIBLE
        val body = BrowseBody(browseId = intent.getStringExtra("singer_more_song_browse_id"),
            params = intent.getStringExtra("singer_more_song_params"))
        // A failure is logged and becomes a null page.
        val page = Innertube.moSingerDetailsMorePage(body)?.onFailure { LogTag.log(tag, "artist more failed: $it") }?.getOrNull()
        binding.loadingView.visibility = View.GONE
        // The load fails only when there is no page, or the page has neither a title nor songs. A
        // page with a title and no songs shows an empty list.
        if (page == null || page.title == null && page.songList.isEmpty()) {
            binding.retryView.visibility = View.VISIBLE
            return
        }
        binding.topTitle.text = page.title
        items.clear()
        items.addAll(page.songList)
        adapter.notifyDataSetChanged()
        // An empty token counts as none, which stops the load-more footer.
        continuation = page.continuation?.takeIf { it.isNotEmpty() }
        binding.refreshLayout.setNoMoreData(continuation == null)
    }

    private suspend fun loadMore() {
        val token = continuation
        if (token == null) {
            binding.refreshLayout.finishLoadMoreWithNoMoreData()
            return
        }
        val page = Innertube.moSingerDetailsMoreLoadMorePage(ContinuationBody(token))
            ?.onFailure { LogTag.log(tag, "artist more next page failed: $it") }?.getOrNull()
        if (page == null) {
            // Marks the load as failed. The token is kept, so the next pull requests the same page
            // again.
            binding.refreshLayout.finishLoadMore(false)
            return
        }
        // Example: with 20 rows and 20 new ones, rows 20 to 39 are reported as inserted.
        val from = items.size
        items.addAll(page.songList)
        adapter.notifyItemRangeInserted(from, page.songList.size)
        continuation = page.continuation?.takeIf { it.isNotEmpty() }
        if (continuation == null) binding.refreshLayout.finishLoadMoreWithNoMoreData() else binding.refreshLayout.finishLoadMore()
    }
}
