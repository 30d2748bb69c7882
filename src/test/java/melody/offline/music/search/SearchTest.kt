/*
 * Drives the search tab of PrimaryActivity, MoSearchMoreActivity and SearchMoodGenreActivity
 * against the catalogue server, whose URL goes into the Innertube system property before each
 * test. The playback service is bound for each test and destroyed after it. openSearch opens the
 * tab and waits for its moods; the extension helpers reach the fragment's binding, lay out lists
 * so their rows exist, and find result sections by title. Results arrive off the main thread, so
 * each check waits with waitFor, and started screens are read one at a time with next.
 */
package melody.offline.music.search

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import melody.offline.music.App
import melody.offline.music.activity.MoListDetailsActivity
import melody.offline.music.activity.MoPlayDetailsActivity
import melody.offline.music.activity.MoSearchMoreActivity
import melody.offline.music.activity.MoSingerDetailsActivity
import melody.offline.music.activity.PrimaryActivity
import melody.offline.music.activity.SearchMoodGenreActivity
import melody.offline.music.adapter.NewPlayListAdapter
import melody.offline.music.adapter.SearchResultOtherAdapter
import melody.offline.music.bean.Playlist
import melody.offline.music.databinding.FragmentSearchBinding
import melody.offline.music.fragment.SearchFragment
import melody.offline.music.innertube.Innertube
import melody.offline.music.player.PlayerTestSupport
import melody.offline.music.service.PlaybackService
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import melody.offline.music.sp.AppStore
import melody.stubs.catalogue.CatalogueServer
import org.junit.Assert.*
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The search tab, Search more and the mood page against the stand-in catalogue. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {
    /**
     * The server starts on first use and is shared by every test in the class.
     */
    companion object { val server by lazy { CatalogueServer.start(0) } }

    @Before fun pointAtStandIn() {
        System.setProperty(Innertube.BASE_URL_PROPERTY, server.baseUrl)
        service = PlayerTestSupport.bindPlaybackService()
    }

    private lateinit var service: PlaybackService
    @After fun releaseSession() = service.onDestroy()

    /**
     * The main looper is idled before each check, so a condition met by pending main-thread work
     * passes without sleeping; after 10 s the assertTrue fails with the label.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    /**
     * The default extra opens tab index 1, and the class is set here, so callers pass only extras.
     */
    private fun openSearch(intent: Intent = Intent().putExtra("index", 1)): Pair<PrimaryActivity, SearchFragment> {
        intent.setClass(RuntimeEnvironment.getApplication(), PrimaryActivity::class.java)
        // a phone is in touch mode: a field that loses focus hands it to no other view
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        val activity = Robolectric.buildActivity(PrimaryActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentByTag(SearchFragment::class.java.name) as SearchFragment
        // Every test thus starts after the tab's first load from the server.
        waitFor("moods") { fragment.items.isNotEmpty() }
        return activity to fragment
    }

    private val SearchFragment.b get() = binding as FragmentSearchBinding
    /**
     * Measuring with 0 (unspecified) and laying out 1000 by 5000 px makes the list bind its first
     * rows; the !! fails if row i was not laid out.
     */
    private fun RecyclerView.rowAt(i: Int): View { measure(0, 0); layout(0, 0, 1000, 5000); return findViewHolderForAdapterPosition(i)!!.itemView }
    /**
     * Sections are the children of resultLayout, in the order shown.
     */
    private fun SearchFragment.sections() = (0 until b.resultLayout.childCount).map { b.resultLayout.getChildAt(it) }
    private fun View.title() = findViewById<TextView>(melody.offline.music.R.id.search_section_title)!!.text.toString()
    /**
     * first throws if no section has that title.
     */
    private fun SearchFragment.section(title: String) = sections().first { it.title() == title }
    private fun View.list() = findViewById<RecyclerView>(melody.offline.music.R.id.search_section_list)!!
    /**
     * Each call takes the next started intent off the queue, or gives null once the queue is
     * empty.
     */
    private fun next() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test fun typingSuggestsAndQueriesShowSectionsAndHistory() {
        val (activity, f) = openSearch()
        val store = AppStore(activity)
        // typing shows suggestions; a tapped suggestion is searched
        f.b.editText.setText("bruno")
        waitFor("suggestions") { f.b.suggestionsView.visibility == View.VISIBLE && f.suggestionList.isNotEmpty() }
        assertEquals("Bruno Mars", f.suggestionList[0])
        // The tapped suggestion is what gets searched and stored, so the history holds "Bruno
        // Mars", not "bruno".
        f.b.suggestionsView.rowAt(0).performClick()
        waitFor("sections") { f.sections().isNotEmpty() }
        assertEquals(View.GONE, f.b.suggestionsView.visibility)
        // This query has no Albums section; the next one does.
        assertEquals(listOf("Top result", "Songs", "Artists"), f.sections().map { it.title() })
        // a second query, submitted from the keyboard; an empty one is not searched
        f.b.searchEdit.setText("sabrina")
        f.b.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // History is comma-joined with the newest query first, so the wait is on its head.
        waitFor("second search") { store.searchHistoryStore.startsWith("sabrina") && f.sections().isNotEmpty() }
        assertEquals(listOf("Top result", "Songs", "Albums", "Artists"), f.sections().map { it.title() })
        // rows open the player, the artist page and the album page
        f.section("Songs").list().rowAt(0).performClick()
        assertEquals(MoPlayDetailsActivity::class.java.name, next().component!!.className)
        f.section("Artists").list().rowAt(0).performClick()
        assertEquals(MoSingerDetailsActivity::class.java.name, next().component!!.className)
        f.section("Albums").list().rowAt(0).performClick()
        assertEquals(MoListDetailsActivity::class.java.name, next().component!!.className)
        // A blank query adds nothing, so the history stays as the two searches left it.
        f.b.searchEdit.setText("  ")
        f.b.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("sabrina,Bruno Mars", store.searchHistoryStore)
        // focus shows the history; a tapped entry is searched again and moves to the head
        f.b.editText.requestFocus()
        waitFor("history") { f.b.historyLayout.visibility == View.VISIBLE }
        assertEquals(listOf("sabrina", "Bruno Mars"), f.historyList)
        // Row 1 is "Bruno Mars"; searching it again moves it to the head without leaving a second
        // copy.
        f.b.historyList.rowAt(1).performClick()
        waitFor("history search") { store.searchHistoryStore == "Bruno Mars,sabrina" }
        assertEquals("Bruno Mars", f.b.searchInput.text.toString())
        assertEquals(View.GONE, f.b.historyLayout.visibility)
        // clearing (the field focused) empties the stored and the shown history; the tab shows as first opened
        f.b.editText.requestFocus()
        waitFor("history") { f.b.historyLayout.visibility == View.VISIBLE }
        f.b.historyClear.performClick()
        assertEquals("", store.searchHistoryStore)
        assertTrue(f.historyList.isEmpty())
        assertEquals(View.GONE, f.b.historyLayout.visibility)
        assertStart(f)
        // cancel tells the main screen, which goes back to the home tab
        f.b.cancelButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(f.isHidden)
        // single throws unless exactly one fragment is visible, which here must be the home tab.
        assertTrue(activity.supportFragmentManager.fragments.single { it.isVisible } is melody.offline.music.fragment.MoHomeFragment)
    }

    /** As on the tab's first opening: no query, no results, the moods and genres. */
    private fun assertStart(f: SearchFragment) {
        // The pairs compare the query and the section count in one assertion.
        assertEquals("" to 0, f.b.searchEdit.text.toString() to f.sections().size)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(f.b.contentLayout.visibility, f.b.moodGenreList.visibility))
    }

    @Test fun searchParamsSearchesRowsAddToPlaylistsMoreOpensPagedSectionCancelResets() {
        // The search_params extra starts a search for its text as the tab opens.
        val (_, f) = openSearch(Intent().putExtra("search_params", "bruno"))
        waitFor("sections") { f.sections().isNotEmpty() }
        assertEquals("bruno", f.b.searchEdit.text.toString())
        val songs = f.section("Songs")
        // a song row's more button opens the add-to-playlist sheet; the song goes to the playlist picked
        val lists = runBlocking { listOf("Search 1", "Search 2").map { App.playlistDBManager().insertPlaylist(Playlist(0, it)).toInt() } }
        val rows = songs.list().adapter as SearchResultOtherAdapter
        // Song row i goes to playlist i: the listener is called with that playlist's position in
        // the sheet, found by its id.
        for (i in 0..1) {
            songs.list().rowAt(i).findViewById<View>(melody.offline.music.R.id.more_button)!!.performClick()
            waitFor("sheet") { ShadowDialog.getLatestDialog()?.isShowing == true }
            val sheet = ShadowDialog.getLatestDialog()
            val add = sheet.findViewById<RecyclerView>(melody.offline.music.R.id.me_add_playlists)!!.adapter as NewPlayListAdapter
            add.onItemClickListener!!.onItemClick(add.playlists.indexOfFirst { it.id == lists[i] })
            // The step is done once the sheet has closed and playlist i holds exactly the one song
            // of row i.
            waitFor("added") { !sheet.isShowing && runBlocking { App.playlistDBManager().getPlaylistItems(lists[i]) }.map { it.videoId } == listOf(rows.items[i].videoId) }
        }
        songs.findViewById<View>(melody.offline.music.R.id.search_section_more)!!.performClick()
        val intent = next()
        // The More button of the Songs section hands the query on to the Search more screen.
        assertEquals("bruno", intent.getStringExtra("search_more_query"))
        val more = Robolectric.buildActivity(MoSearchMoreActivity::class.java, intent).setup().get()
        // The first page from the server holds 5 results.
        waitFor("first page") { more.binding.resultList.adapter!!.itemCount == 5 }
        // the end of the list: the refresh layout calls the listener the screen registered
        val layout = more.binding.refreshLayout
        (SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
            .get(layout) as OnLoadMoreListener).onLoadMore(layout)
        // Any count above 5 shows that a second page was appended.
        waitFor("next page") { more.binding.resultList.adapter!!.itemCount > 5 }
        // cancel leaves the tab as first opened
        f.b.cancelButton.performClick()
        assertStart(f)
    }

    @Test fun searchMoreRetriesAfterFailure() {
        // This is a local address the request is expected to fail at, so the screen shows its hint
        // text.
        System.setProperty(Innertube.BASE_URL_PROPERTY, "http://127.0.0.1:1")
        val intent = Intent(RuntimeEnvironment.getApplication(), MoSearchMoreActivity::class.java)
            .putExtra("search_more_query", "bruno").putExtra("search_more_params", "songs")
        val more = Robolectric.buildActivity(MoSearchMoreActivity::class.java, intent).setup().get()
        waitFor("failure") { more.binding.hintText.text.isNotEmpty() }
        // With the server back, tapping the hint loads the first page of 5 again.
        System.setProperty(Innertube.BASE_URL_PROPERTY, server.baseUrl)
        more.binding.hintText.performClick()
        waitFor("retried") { more.binding.resultList.adapter!!.itemCount == 5 }
        more.findViewById<View>(melody.offline.music.R.id.nav_back)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(more.isFinishing)
    }

    @Test fun moodOpensItsPage() {
        val (_, f) = openSearch()
        // This is the first mood of the list the tab loaded when it opened.
        val mood = f.items[0]
        f.b.moodGenreList.rowAt(0).performClick()
        val intent = next()
        assertEquals(SearchMoodGenreActivity::class.java.name, intent.component!!.className)
        // The mood's browseId reaches the page through the mood_genre_browseid extra.
        assertEquals(mood.browseId, intent.getStringExtra("mood_genre_browseid"))
        val page = Robolectric.buildActivity(SearchMoodGenreActivity::class.java, intent).setup().get()
        waitFor("mood page") { page.binding.contentContainer.adapter!!.itemCount > 0 }
        assertEquals(mood.text, page.binding.titleText.text.toString())
        // a row shows the playlist's name over its caption
        val list = page.binding.contentContainer.apply { rowAt(0) }
        val row = (list.findViewHolderForAdapterPosition(0) as melody.offline.music.adapter.SearchResultOtherAdapter.ViewHolder).binding
        // The row title is expected to be the mood text followed by " Mix".
        assertEquals("${mood.text} Mix", row.titleMarquee.text.toString())
        assertTrue(row.artistMarquee.text.startsWith("Playlist • "))
        page.binding.contentContainer.rowAt(0).performClick()
        assertEquals(MoListDetailsActivity::class.java.name, next().component!!.className)
    }
}
