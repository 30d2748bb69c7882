/*
 * Fetches one mood or genre page from Innertube and lists its playlists. initView builds the views
 * and hands the adapter the items list. main loads once, then waits on an unbounded request
 * channel and runs load again for each TryAgain. load refills the same list in place and notifies
 * the adapter, so the adapter always keeps the list it was given.
 */
package melody.offline.music.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.channels.Channel
import melody.offline.music.adapter.SearchResultOtherAdapter
import melody.offline.music.databinding.ActivitySearchMoodGenreBinding
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.requests.moodGenrePage
import melody.offline.music.util.LogTag

/**
 * The page of a mood or genre ("mood_genre_theme", "mood_genre_browseid", "mood_genre_params"):
 * its playlists, each opening its page. Back closes; after a failure a tap on the message tries
 * again.
 */
class SearchMoodGenreActivity : MoBaseActivity() {

    /**
     * The requests the main loop handles; TryAgain is the only one.
     */
    sealed class Request {
        object TryAgain : Request()
    }

    lateinit var binding: ActivitySearchMoodGenreBinding

    /**
     * Being unlimited, a trySend from a click never fails for lack of capacity. Taps made during a
     * load queue up, and each runs its own load afterwards, in order.
     */
    val requestChannel = Channel<Request>(Channel.UNLIMITED)

    /**
     * The same instance is handed to the adapter in initView; load changes its contents and never
     * replaces it.
     */
    private val items = ArrayList<Innertube.SearchDataPage.SearchResult>()

    override suspend fun initView() {
        binding = ActivitySearchMoodGenreBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleText.text = intent.getStringExtra("mood_genre_theme")
        binding.backButton.setOnClickListener(SearchMoodGenreClickListener(this, 0))
        binding.errorContainer.setOnClickListener(SearchMoodGenreClickListener(this, 1))
        binding.contentContainer.layoutManager = LinearLayoutManager(this)
        binding.contentContainer.adapter = SearchResultOtherAdapter(this, items)
    }

    override suspend fun main() {
        load()
        // Suspends between requests and runs until the channel is closed or the coroutine is
        // cancelled.
        for (request in requestChannel) {
            when (request) {
                Request.TryAgain -> load()
            }
        }
    }

    private suspend fun load() {
        // Without a browse id, load returns with no change to the visibility of the list or the
        // error view.
        val browseId = intent.getStringExtra("mood_genre_browseid") ?: return
        // A null result also returns silently, leaving the screen as it was.
        val result = Innertube.moodGenrePage(browseId, intent.getStringExtra("mood_genre_params")) ?: return
        result.onSuccess { page ->
            page.title?.let { binding.titleText.text = it }
            // Cleared first, so a retry replaces the rows instead of adding to them.
            items.clear()
            page.songList.mapTo(items) {
                Innertube.SearchDataPage.SearchResult(it.title, it.name, it.thumbnail, it.videoId, it.browseId, it.pageType)
            }
            binding.contentContainer.adapter?.notifyDataSetChanged()
            binding.errorContainer.visibility = View.GONE
            binding.contentContainer.visibility = View.VISIBLE
        }.onFailure {
            LogTag.log(tag, "mood page failed: $it")
            binding.contentContainer.visibility = View.GONE
            binding.errorContainer.visibility = View.VISIBLE
        }
    }
}
