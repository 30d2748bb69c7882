/*
 * Drives the home fragment under Robolectric against a catalogue server on this machine. It checks
 * the failure-and-retry path, the sections it renders and the pages its cards open. It also checks
 * loading more at the scroll bottom and pull-to-refresh. Each test builds a fresh activity through
 * home(), which first clears HomeDataObject's cached page and items. Results arrive off the main
 * thread, so until() keeps draining the main looper until the expected views appear. The Innertube
 * base URL comes from a system property, set either to the started server or to an address where
 * loading fails; stop() shuts the server after every test.
 */
package melody.offline.music.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlinx.coroutines.runBlocking
import androidx.recyclerview.widget.RecyclerView
import melody.offline.music.App
import melody.offline.music.activity.MoListDetailsActivity
import melody.offline.music.activity.MoPlayDetailsActivity
import melody.offline.music.activity.MoSingerDetailsActivity
import melody.offline.music.R
import melody.offline.music.bean.Playlist
import melody.offline.music.databinding.FragmentMoHomeBinding
import melody.offline.music.innertube.Innertube
import melody.offline.music.viewmode.HomeDataObject
import melody.stubs.catalogue.CatalogueServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The home tab against the catalogue stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Null until serve() runs, and the failure test only starts it partway through, so stop() has
     * to allow for null.
     */
    private var server: CatalogueServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    private fun serve() {
        // Port 0 lets the server take any free port. Its baseUrl then goes into the property
        // Innertube reads, so serve() has to run before the fragment starts a load.
        server = CatalogueServer.start(0).also { System.setProperty(Innertube.BASE_URL_PROPERTY, it.baseUrl) }
    }

    /**
     * Records the fragment's tab callbacks as strings in call order, so a test can assert exactly
     * which switches the search box requested.
     */
    private class Tabs : MoHomeFragment.MoHomeFragmentToSearchClickListener {
        val calls = mutableListOf<String>()
        override fun updateTabIcons(selectedTab: Int) { calls += "icons $selectedTab" }
        override fun showFragment(tab: Int) { calls += "show $tab" }
    }

    private val tabs = Tabs()

    private fun home(): Pair<MoHomeFragment, FragmentMoHomeBinding> {
        HomeDataObject.baseHomePage = null
        HomeDataObject.items = null
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = MoHomeFragment().apply { toSearchClickListener = tabs }
        // commitNow attaches the fragment synchronously, so its binding already exists when the
        // next line reads it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment to fragment.binding as FragmentMoHomeBinding
    }

    /**
     * Each round runs the queued main-looper tasks, then sleeps 20 ms so background work can post
     * its results. check throws IllegalStateException naming what was awaited once 15000 ms have
     * passed.
     */
    private fun until(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Reads the section title from each direct child of contentLayout. mapNotNull skips children
     * without a home_section_title view, so they don't count toward the size checks.
     */
    private fun titles(b: FragmentMoHomeBinding) = (0 until b.contentLayout.childCount).mapNotNull {
        b.contentLayout.getChildAt(it).findViewById<TextView>(R.id.home_section_title)?.text?.toString()
    }

    /**
     * Collects the text of every TextView under view, depth-first in child order; views that are
     * neither a TextView nor a ViewGroup add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun failureShowsRetryAndRetryLoadsTheSectionsSearchBoxOpensSearch() {
        // Points the client at a loopback port the test expects to fail, so the first load ends on
        // the error layout.
        System.setProperty(Innertube.BASE_URL_PROPERTY, "http://127.0.0.1:1")
        val (_, b) = home()
        until("the retry view") { b.errorLayout.visibility == View.VISIBLE }
        assertEquals(0, b.contentLayout.childCount)
        // The server starts only after the failure, so it is the retry click that succeeds.
        serve()
        b.retryButton.performClick()
        // Waiting on the count keeps the exact-title assertion below from racing the load.
        until("the home sections") { titles(b).size == 4 }
        assertEquals(listOf("Quick picks", "Albums for you", "Featured playlists", "Popular artists"), titles(b))
        assertEquals(View.GONE, b.errorLayout.visibility)

        b.searchBox.performClick()
        assertEquals(listOf("icons 1", "show 1"), tabs.calls)
    }

    @Test
    fun showsSectionsLoadsMoreAtTheBottomRefreshesAndCardsOpenTheirPages() {
        serve()
        // Inserted before home() so the playlist is already in the database when the fragment
        // loads.
        runBlocking { App.playlistDBManager().insertPlaylist(Playlist(0, "Road trip")) }
        val (fragment, b) = home()
        val first = listOf("Quick picks", "Albums for you", "Featured playlists", "Popular artists")
        // the user's playlists come from the database beside the catalogue's sections
        until("the home sections") { titles(b) == first && "Road trip" in texts(b.contentLayout) }
        // Without a measure and layout pass the RecyclerViews bind no rows, and neither texts()
        // nor findViewHolderForAdapterPosition would find any.
        b.root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        b.root.layout(0, 0, 480, 400)
        val shown = texts(b.contentLayout)
        // song rows, album cards with their artist line, playlist and artist cards
        assertTrue(shown.toString(), shown.any { it.startsWith("Album • ") })
        assertTrue(shown.toString(), shown.any { it.startsWith("Playlist • ") })
        assertTrue(shown.toString(), shown.any { it.matches(Regex("\\d+ songs")) })

        // a card opens its page: album card the album page, artist card the artist page; a song row the player
        val app = shadowOf(fragment.requireActivity())
        // Section indexes are offset by one from contentLayout's children: open(0, ...) reads
        // child 1. The helper clicks the first row and checks the started activity's class and a
        // non-empty extra; nextStartedActivity consumes each intent, so the calls don't see each
        // other's.
        fun open(section: Int, kind: Class<*>, extra: String) {
            val list = b.contentLayout.getChildAt(section + 1).findViewById<RecyclerView>(R.id.home_section_list)!!
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            val intent = app.nextStartedActivity
            assertEquals(kind.name, intent.component!!.className)
            assertTrue(intent.getStringExtra(extra)!!.isNotEmpty())
        }
        open(0, MoPlayDetailsActivity::class.java, "play_details_videoId")
        open(1, MoListDetailsActivity::class.java, "play_list_page_browse_id")
        open(3, MoSingerDetailsActivity::class.java, "singer_details_page_browse_id")

        // the bottom of the page loads the next sections, once
        b.scrollView.scrollTo(0, b.scrollView.getChildAt(0).height - b.scrollView.height)
        // Both the flag and the loading view are checked before any looper idle, so the scroll
        // itself must start loading more.
        assertTrue(fragment.isLoadingMore)
        assertEquals(View.VISIBLE, b.loadingView.visibility)
        until("the next sections") { titles(b).size > 4 }
        // The next sections are appended: the first four titles stay in place and in order.
        assertEquals(first, titles(b).take(4))
        assertEquals(View.GONE, b.loadingView.visibility)
        assertFalse(fragment.isLoadingMore)

        // pull to refresh starts the page again from its first sections
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        // Set before onRefresh so the wait below can see the fragment clear it when the reload
        // finishes.
        b.refreshLayout.isRefreshing = true
        (listener.get(b.refreshLayout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        until("the refreshed page") { !b.refreshLayout.isRefreshing }
        assertEquals(first, titles(b))
    }
}
