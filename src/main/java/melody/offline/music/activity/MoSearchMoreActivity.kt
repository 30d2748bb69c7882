/*
 * Shows one section of a search and pages through it with continuation tokens. main loads the
 * first page, then serves TryAgain and MoreData from requestChannel and requests merged into one
 * collector. The collector handles one request at a time, so two loads never run at once.
 * continuation holds the next page's token and is null when there is none. loadFirstPage replaces
 * the list, and loadMore appends to it.
 */
package melody.offline.music.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.receiveAsFlow
import melody.offline.music.R
import melody.offline.music.adapter.SearchResultOtherAdapter
import melody.offline.music.databinding.ActivitySearchMoreBinding
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.models.bodies.ContinuationBody
import melody.offline.music.innertube.requests.moSearchPage
import melody.offline.music.innertube.requests.moSearchSectionPage
import melody.offline.music.util.LogTag

/**
 * Search more: one section of a search ("search_more_query", "search_more_params"), its first page
 * and then the next ones by continuation as the list reaches its end. Back closes; after a failure
 * a tap on the message tries again.
 */
class MoSearchMoreActivity : MoBaseActivity() {

    sealed class Request {
        object TryAgain : Request()
        object MoreData : Request()
    }

    lateinit var binding: ActivitySearchMoreBinding

    /** The screen's requests; the Java click listener posts through [requests], read by the same loop. */
    val requestChannel = Channel<Request>(Channel.UNLIMITED)

    @JvmField
    val requests = MutableSharedFlow<Request>(extraBufferCapacity = 16)

    private val items = ArrayList<Innertube.SearchDataPage.SearchResult>()
    private var continuation: String? = null

    override suspend fun initView() {
        binding = ActivitySearchMoreBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleText.text = intent.getStringExtra("search_more_query")
        // Action 0 goes back and 1 retries.
        binding.root.findViewById<View>(R.id.nav_back)!!.setOnClickListener(SearchMoreClickListener(this, 0))
        binding.hintText.setOnClickListener(SearchMoreClickListener(this, 1))
        binding.resultList.layoutManager = LinearLayoutManager(this)
        binding.resultList.adapter = SearchResultOtherAdapter(this, items)
        // Pull-to-refresh is off; only load-more at the list's end is used.
        binding.refreshLayout.setEnableRefresh(false)
        binding.refreshLayout.setOnLoadMoreListener(LoadMoreListener(this, 0))
    }

    override suspend fun main() {
        loadFirstPage()
        merge(requestChannel.receiveAsFlow(), requests).collect { request ->
            when (request) {
                Request.TryAgain -> loadFirstPage()
                Request.MoreData -> loadMore()
            }
        }
    }

    private suspend fun loadFirstPage() {
        // Clears any earlier hint before the request, so a retry hides the retry message.
        showHint(null)
        val result = Innertube.moSearchSectionPage(
            intent.getStringExtra("search_more_query"), intent.getStringExtra("search_more_params")
        ) ?: return
        result.onSuccess { page ->
            items.clear()
            page?.searchResultList?.let { items.addAll(it) }
            binding.resultList.adapter?.notifyDataSetChanged()
            // An empty token counts as none, and setNoMoreData then stops the load-more footer.
            continuation = page?.continuation?.takeIf { it.isNotEmpty() }
            binding.refreshLayout.setNoMoreData(continuation == null)
            if (items.isEmpty()) showHint(getString(R.string.search_more_no_result))
        }.onFailure {
            LogTag.log(tag, "search more failed: $it")
            // The retry hint is the message a tap turns into TryAgain.
            showHint(getString(R.string.search_retry))
        }
    }

    private suspend fun loadMore() {
        val token = continuation
        if (token == null) {
            // With no token, the footer is told there is nothing more instead of making a request.
            binding.refreshLayout.finishLoadMoreWithNoMoreData()
            return
        }
        val result = Innertube.moSearchPage(ContinuationBody(token)) ?: return
        result.onSuccess { page ->
            val from = items.size
            items.addAll(page.searchResultList)
            binding.resultList.adapter?.notifyItemRangeInserted(from, page.searchResultList.size)
            continuation = page.continuation?.takeIf { it.isNotEmpty() }
            if (continuation == null) binding.refreshLayout.finishLoadMoreWithNoMoreData()
            else binding.refreshLayout.finishLoadMore()
        }.onFailure {
            LogTag.log(tag, "search more next page failed: $it")
            // Marks the load as failed. The token is kept, so the next pull asks for the same page
            // again.
            binding.refreshLayout.finishLoadMore(false)
        }
    }

    private fun showHint(text: String?) {
        val hint = binding.root.findViewById<View>(R.id.tips_layout)!!
        hint.visibility = if (text == null) View.GONE else View.VISIBLE
        binding.hintText.text = text
    }
}
