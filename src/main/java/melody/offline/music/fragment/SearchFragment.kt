/*
 * Runs the search tab: listeners and adapters are wired in fillContent, and one collector merges
 * requestChannel and requestFlow so searches, download removals and retries run one at a time in
 * arrival order. search records lastQuery, rewrites the stored history, and rebuilds resultLayout
 * from the answer's pages, one inflated section each, marking rows from a snapshot of downloaded
 * ids. lastQuery ties the pieces together: a finished download, a removal and TryAgain all search
 * it again, and showStart clears it so none of them re-runs. Suggestions run in their own job,
 * which each new keystroke or search cancels.
 */
package melody.offline.music.fragment

import android.os.Bundle
import androidx.media3.exoplayer.offline.Download
import melody.offline.music.activity.listenToDownloads
import melody.offline.music.util.DownloadUtil
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ClickDispatcher
import app.callbacks.SoftInputRunnable
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.activity.PrimaryActivity
import melody.offline.music.adapter.AdapterClickListener
import melody.offline.music.adapter.SearchHistoryAdapter
import melody.offline.music.adapter.SearchMoodGenreAdapter
import melody.offline.music.adapter.SearchResultOtherAdapter
import melody.offline.music.adapter.SearchSuggestionsAdapter
import melody.offline.music.bean.FavoriteBean
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.databinding.FragmentSearchBinding
import melody.offline.music.databinding.SearchResultOtherItemBinding
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.models.bodies.SearchBody
import melody.offline.music.innertube.requests.moSearchPage
import melody.offline.music.innertube.requests.moodAndGenres
import melody.offline.music.innertube.requests.searchSuggestions
import melody.offline.music.util.LogTag

/**
 * The search tab. Typing shows suggestions; a submitted query (or a tapped suggestion or history
 * entry, or the "search_params" argument) is saved at the head of the history and shows its
 * results by section; a section's "more" opens Search more. Moods and genres show below. Focus on
 * the query field shows the history (SoftInputRunnable). Cancel sends the main screen back home;
 * Cancel and a cleared history leave the tab as first opened ([showStart]).
 */
class SearchFragment : MoBaseFragment(), SearchMoodGenreAdapter.OnItemClickListener {

    /** The main screen: cancel on the search tab is its back. */
    interface SearchFragmentCancelClickListener {
        /**
         * Called through SearchActionListener kind 0 after the tab has been reset.
         */
        fun onBackPressed()
    }

    sealed class Request {
        class SearchData(val query: String) : Request()
        class OnDownloadRemove(val item: PlaylistItem) : Request()
        object TryAgain : Request()
    }

    /**
     * Setting the listener also sets mainActivity, to null when the listener is not a
     * PrimaryActivity.
     */
    var cancelClickListener: SearchFragmentCancelClickListener? = null
        set(value) {
            field = value
            mainActivity = value as? PrimaryActivity
        }

    /** The main screen, as the cancel listener. */
    @JvmField
    var mainActivity: PrimaryActivity? = null

    /** The tab's requests; Java posts through [requestFlow], which the same loop reads. */
    val requestChannel = Channel<Request>(Channel.UNLIMITED)

    /**
     * With no replay, values emitted before the collector starts are dropped; once collecting, up
     * to 16 can wait before tryEmit fails.
     */
    @JvmField
    val requestFlow = MutableSharedFlow<Request>(extraBufferCapacity = 16)

    /** The stored history, a comma list, as the keyboard runnable reads it. */
    val searchHistory: String get() = appStore.searchHistoryStore

    /**
     * Filled by the history adapter's owner; resetSearch empties it.
     */
    val historyList = ArrayList<String>()
    var historyAdapter: SearchHistoryAdapter? = null
    val suggestionList = ArrayList<String>()
    private var suggestionsAdapter: SearchSuggestionsAdapter? = null

    /** The moods and genres. */
    override val items = ArrayList<Innertube.MoodGenreItem>()
    override val fragment: Fragment get() = this

    /**
     * The query whose results are on screen; null means none, and retries then load the moods
     * instead.
     */
    private var lastQuery: String? = null
    /**
     * Kept so each keystroke or a search can cancel a suggestion request still in flight.
     */
    private var suggestJob: Job? = null
    private val searchBinding get() = binding as FragmentSearchBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override suspend fun fillContent() {
        val b = searchBinding
        // The tab is reset first, then kind 0 hands the back press to the main screen.
        b.cancelButton.setOnClickListener { showStart(); SearchActionListener(this, 0).onClick(it) }
        b.clearButton.setOnClickListener(SearchActionListener(this, 1))
        b.historyClear.setOnClickListener(SearchActionListener(this, 2))
        // The message view doubles as a retry button for a failed or empty search.
        b.messageView.setOnClickListener { requestChannel.trySend(Request.TryAgain) }
        // A finished download shows on its row once the results are drawn again.
        listenToDownloads(viewLifecycleOwner) { download ->
            if (download.state == Download.STATE_COMPLETED) lastQuery?.let { q -> viewLifecycleOwner.lifecycleScope.launch { search(q) } }
        }
        historyAdapter = SearchHistoryAdapter(requireActivity(), historyList).also { it.fragment = this }
        b.historyList.layoutManager = LinearLayoutManager(requireContext())
        b.historyList.adapter = historyAdapter
        suggestionsAdapter = SearchSuggestionsAdapter(requireActivity(), suggestionList).also { it.fragment = this }
        b.suggestionsView.layoutManager = LinearLayoutManager(requireContext())
        b.suggestionsView.adapter = suggestionsAdapter
        b.moodGenreList.layoutManager = GridLayoutManager(requireContext(), 2)
        b.moodGenreList.adapter = SearchMoodGenreAdapter(items).also { it.onItemClickListener = this }
        // Posted so the runnable runs after the focus change has been applied.
        b.editText.setOnFocusChangeListener { v, hasFocus -> v.post(SoftInputRunnable(this, hasFocus, 8)) }
        b.editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit cancels the previous suggestion request before starting another.
            override fun afterTextChanged(s: Editable?) = suggest(s.toString().trim())
        })
        b.editText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) submit()
            // True only for the search action, so other editor actions keep their default
            // handling.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // One collector for both sources, so a slow search holds back the requests behind it.
            merge(requestChannel.receiveAsFlow(), requestFlow).collect { request ->
                when (request) {
                    is Request.SearchData -> search(request.query)
                    is Request.OnDownloadRemove -> removeDownload(request.item)
                    // With no query on screen, TryAgain loads the moods, which does nothing if
                    // they are already loaded.
                    Request.TryAgain -> lastQuery?.let { search(it) } ?: loadMoodGenres()
                }
            }
        }
        // A query passed in the arguments is put in the field and queued, as if submitted.
        val query = arguments?.getString("search_params")
        if (!query.isNullOrEmpty()) {
            b.searchEdit.setText(query)
            // The channel is unlimited, so trySend always queues the request for the collector.
            requestChannel.trySend(Request.SearchData(query))
        }
        // Runs in fillContent's own coroutine, alongside any search the collector is running.
        loadMoodGenres()
    }

    /** The history entry at [pos] is searched again (AdapterClickListener kind 7). */
    fun onItemClick(pos: Int) = AdapterClickListener(historyAdapter, pos, 7).onClick(null)

    /** After the history is cleared: the history list is emptied and hidden, the tab as first opened. */
    fun resetSearch() {
        // The adapter reads this list, so it is notified after the clear.
        historyList.clear()
        historyAdapter?.notifyDataSetChanged()
        searchBinding.historyLayout.visibility = View.GONE
        showStart()
    }

    /** The tab as on its first opening: no query, no results, the moods and genres. */
    private fun showStart() {
        val b = searchBinding
        // With no lastQuery, finished downloads and TryAgain no longer search again.
        lastQuery = null
        b.searchEdit.text.clear()
        b.searchEdit.clearFocus()
        // Hides the keyboard at once rather than through a post.
        SoftInputRunnable(this, false, 8).run()
        b.resultLayout.removeAllViews()
        b.messageView.visibility = View.GONE
        b.moodGenreTitle.visibility = View.VISIBLE
        b.moodGenreList.visibility = View.VISIBLE
    }

    private fun submit() {
        val query = searchBinding.searchEdit.text.toString().trim()
        // A blank query is trimmed to empty and not sent.
        if (query.isNotEmpty()) requestChannel.trySend(Request.SearchData(query))
    }

    private fun suggest(input: String) {
        // Cancelling stops an older, slower answer from overwriting the list for newer input.
        suggestJob?.cancel()
        val view = searchBinding.suggestionsView
        // Empty input hides the list without a request.
        if (input.isEmpty()) {
            view.visibility = View.GONE
            return
        }
        suggestJob = viewLifecycleOwner.lifecycleScope.launch {
            // A null result or a failure leaves the list as it was.
            Innertube.searchSuggestions(input)?.onSuccess { list ->
                suggestionList.clear()
                suggestionList.addAll(list)
                suggestionsAdapter?.notifyDataSetChanged()
                view.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }

    /** Saves [query] at the head of the history and shows its results by section. */
    private suspend fun search(query: String) {
        val b = searchBinding
        // Cancelled so late suggestions do not reappear over the results.
        suggestJob?.cancel()
        lastQuery = query
        b.suggestionsView.visibility = View.GONE
        b.editText.clearFocus()
        SoftInputRunnable(this, false, 8).run()
        // The query goes first and repeats are dropped: stored "b,a,c" and query "a" give
        // "a,b,a,c", then "a,b,c". An empty store splits to one empty string, which the filter
        // removes.
        appStore.searchHistoryStore = (listOf(query) + searchHistory.split(","))
            .filter { it.isNotEmpty() }.distinct().joinToString(",")
        b.resultLayout.removeAllViews()
        b.messageView.visibility = View.GONE
        b.loadingView.visibility = View.VISIBLE
        val result = Innertube.moSearchPage(SearchBody(query = query)) ?: return
        // Read once per search, so the marks are a snapshot; a finished download redraws them by
        // searching again.
        val downloaded = downloadedIds()
        b.loadingView.visibility = View.GONE
        result.onSuccess { pages ->
            val shown = pages.filter { it.searchResultList.isNotEmpty() }
            shown.forEach { addSection(it, downloaded) }
            // The moods hide whenever the search succeeds, even with no results.
            b.moodGenreTitle.visibility = View.GONE
            b.moodGenreList.visibility = View.GONE
            if (shown.isEmpty()) showMessage(R.string.search_no_result)
        }.onFailure {
            LogTag.log(TAG, "search failed: $it")
            // The message tells the user to retry; tapping it sends TryAgain with lastQuery.
            showMessage(R.string.search_retry)
        }
    }

    private fun showMessage(text: Int) {
        searchBinding.messageView.setText(text)
        searchBinding.messageView.visibility = View.VISIBLE
    }

    /** One section: its title, its rows and its "more"; the top card opens its page itself. */
    private fun addSection(page: Innertube.SearchDataPage, downloaded: Set<String>) {
        val activity = requireActivity()
        // Inflated against resultLayout for its layout params but not attached; sections are added
        // in the order of the pages.
        val section = layoutInflater.inflate(R.layout.search_section_layout, searchBinding.resultLayout, false) as ViewGroup
        section.findViewById<TextView>(R.id.search_section_title)!!.text = page.title
        val more = section.findViewById<View>(R.id.search_section_more)!!
        val list = section.findViewById<RecyclerView>(R.id.search_section_list)!!
        // A type 1 page shows only its first result as a card, with the list and "more" hidden;
        // the earlier filter ensures that result exists.
        if (page.type == 1) {
            more.visibility = View.GONE
            list.visibility = View.GONE
            val result = page.searchResultList[0]
            val card = SearchResultOtherItemBinding.inflate(layoutInflater, section)
            card.titleMarquee.text = result.title
            card.artistMarquee.text = result.desc
            card.buttonContainer.visibility = View.GONE
            card.moreButton.visibility = View.GONE
            Glide.with(activity).load(result.thumbnail).placeholder(R.mipmap.default_cover).into(card.album)
            card.root.setOnClickListener(ClickDispatcher(result, activity, 16))
            section.addView(card.root)
        } else {
            // "more" shows only when the page has a query to open; its listener is set either way.
            more.visibility = if (page.query.isNullOrEmpty()) View.GONE else View.VISIBLE
            more.setOnClickListener(ClickDispatcher(activity, page, 17))
            list.layoutManager = LinearLayoutManager(activity)
            list.adapter = SearchResultOtherAdapter(activity, page.searchResultList).also { adapter ->
                adapter.isDownloaded = { it in downloaded }
                adapter.onItemDownloadClickListener = object : SearchResultOtherAdapter.OnItemDownloadClickListener {
                    override fun onItemDownloadClick(pos: Int, downloaded: Boolean) {
                        // A downloaded row goes to confirmRemoveDownload with 4; any other row
                        // starts a download.
                        if (downloaded) confirmRemoveDownload(songOf(adapter.items[pos]), 4)
                        else DownloadUtil.download(requireContext(), songOf(adapter.items[pos]))
                    }
                }
                adapter.onItemMoreClickListener = object : SearchResultOtherAdapter.OnItemMoreClickListener {
                    // The row is passed on as an unliked FavoriteBean to the add-to-playlist
                    // dialog.
                    override fun onItemMoreClick(pos: Int) = songOf(adapter.items[pos])
                        .let { showAddPlaylistDialog(FavoriteBean(it.videoId, it.title, it.name, it.thumbnail, false)) }
                }
            }
        }
        searchBinding.resultLayout.addView(section)
    }

    /**
     * videoId is asserted non-null and throws if missing; a missing title or desc becomes an empty
     * string.
     */
    private fun songOf(result: Innertube.SearchDataPage.SearchResult) = PlaylistItem(
        videoId = result.videoId!!, title = result.title ?: "", name = result.desc ?: "",
        thumbnail = result.thumbnail, isOffline = true, isFavorite = false
    )

    private suspend fun removeDownload(item: PlaylistItem) {
        // The database lookup and delete run on the IO dispatcher; a missing row skips the delete
        // but the download is still removed.
        withContext(Dispatchers.IO) {
            App.offlineDBManager.dao.getOfflineByVideoId(item.videoId)?.let { App.offlineDBManager.dao.delete(it) }
        }
        DownloadUtil.remove(requireContext(), item.videoId)
        // Searching again redraws the row without its downloaded mark.
        lastQuery?.let { search(it) }
    }

    private suspend fun downloadedIds(): Set<String> = withContext(Dispatchers.IO) {
        // Only rows flagged isOffline count; a set makes each row's check a lookup.
        App.offlineDBManager.dao.getAll().filter { it.isOffline }.map { it.videoId }.toSet()
    }

    private suspend fun loadMoodGenres() {
        // items lives on the fragment, not the view, so a recreated view reuses loaded moods
        // without a request.
        if (items.isNotEmpty()) return
        Innertube.moodAndGenres()?.onSuccess { moods ->
            items.addAll(moods.items)
            // The adapter was given items itself, so a notify is enough to show the new entries.
            searchBinding.moodGenreList.adapter?.notifyDataSetChanged()
        }?.onFailure { LogTag.log(TAG, "moods failed: $it") }
    }

    companion object {
        private const val TAG = "SearchFragment"
    }
}
