/*
 * Loads an artist page by browse id and builds it as a header plus one inflated view per section.
 * main loads once, then waits on requestChannel, and each TryAgain rebuilds the whole page. load
 * switches between the loading, retry and content views. Each section shows either a song list or
 * a row of cards, depending on which content it has.
 */
package melody.offline.music.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlinx.coroutines.channels.Channel
import melody.offline.music.R
import melody.offline.music.adapter.SingerDetailsSongListAdapter
import melody.offline.music.databinding.ActivityMoSingerDetailsBinding
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.requests.moSingerListPage
import melody.offline.music.util.LogTag
import melody.offline.music.view.MusicTowRowListView
import melody.offline.music.view.SectionMoreClickListener

/**
 * An artist page (extra "singer_details_page_browse_id"): header, the description (a tap opens it
 * whole in a dialog), the sections (songs, or cards), each with its "more" when it leads on.
 */
class MoSingerDetailsActivity : MoBaseActivity() {

    sealed class Request {
        object TryAgain : Request()
    }

    lateinit var binding: ActivityMoSingerDetailsBinding

    /**
     * Unlimited capacity means every retry tap is kept, and the reloads run one after another.
     */
    val requestChannel = Channel<Request>(Channel.UNLIMITED)

    override suspend fun initView() {
        binding = ActivityMoSingerDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Actions 0 back, 1 retry, and 2 open the full description.
        binding.backButton.setOnClickListener(SingerDetailsClickListener(this, 0))
        binding.retryView.setOnClickListener(SingerDetailsClickListener(this, 1))
        binding.descriptionText.setOnClickListener(SingerDetailsClickListener(this, 2))
    }

    override suspend fun main() {
        load()
        for (request in requestChannel) {
            when (request) {
                Request.TryAgain -> load()
            }
        }
    }

    private suspend fun load() {
        binding.retryView.visibility = View.GONE
        binding.scrollView.visibility = View.GONE
        binding.loadingView.visibility = View.VISIBLE
        // A missing extra becomes an empty id, and the request is still made.
        val id = intent.getStringExtra("singer_details_page_browse_id").orEmpty()
        // A failure is logged and, like a null result, becomes a null page.
        val page = Innertube.moSingerListPage(id)?.onFailure { LogTag.log(tag, "artist page failed: $it") }?.getOrNull()
        binding.loadingView.visibility = View.GONE
        // A page without a title counts as failed and shows the retry view.
        if (page?.title == null) {
            binding.retryView.visibility = View.VISIBLE
            return
        }
        binding.topTitle.text = page.title
        binding.titleText.text = page.title
        binding.descriptionText.text = page.description
        Glide.with(this).load(page.thumbnail).into(binding.cover)
        // Cleared first, so a retry does not stack a second copy of the sections.
        binding.sections.removeAllViews()
        page.list.forEach(::addSection)
        binding.scrollView.visibility = View.VISIBLE
    }

    private fun addSection(section: Innertube.SingerDetailsListPage) {
        val view = layoutInflater.inflate(R.layout.singer_details_section, binding.sections, false)
        view.findViewById<TextView>(R.id.sd_section_title)!!.text = section.title
        view.findViewById<View>(R.id.sd_section_more)!!.apply {
            // The "more" link shows only when the section has a browseId to lead to.
            visibility = if (section.browseId.isNullOrEmpty()) View.GONE else View.VISIBLE
            setOnClickListener(SectionMoreClickListener(this@MoSingerDetailsActivity, section, 0))
        }
        val songs = section.contents?.musicShelfContentList.orEmpty()
        // A section with a song shelf gets a list. Any other section gets a card row, which may be
        // empty when it has no carousel either.
        val list: View = if (songs.isNotEmpty()) {
            RecyclerView(this).apply {
                layoutManager = LinearLayoutManager(this@MoSingerDetailsActivity)
                // Nested scrolling is off, so the outer scroll view scrolls the songs with the
                // rest of the page.
                isNestedScrollingEnabled = false
                adapter = SingerDetailsSongListAdapter(this@MoSingerDetailsActivity, songs)
            }
        } else {
            MusicTowRowListView(this, section.title, section.contents?.musicCarouselShelfContentList.orEmpty()).apply {
                // The row's own title is hidden because the section's title is already shown above
                // it.
                findViewById<View>(R.id.home_section_title)?.visibility = View.GONE
            }
        }
        view.findViewById<FrameLayout>(R.id.sd_section_list)!!.addView(list)
        binding.sections.addView(view)
    }
}
