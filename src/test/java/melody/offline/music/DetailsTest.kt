/*
 * Robolectric tests of the album or playlist, artist, artist-more and related screens, run against
 * a catalogue server whose base URL is put into the Innertube property before each test. open
 * builds and sets up a screen, binding the playback service on first use, and records its
 * controller so that release can tear the screens down. until pumps the main looper in 20 ms
 * steps, for up to 15 seconds, until a condition holds. The tests follow paged loading of five
 * rows, the intents each tap starts, the download paths and the retry view.
 */
package melody.offline.music

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import melody.offline.music.activity.MoBaseActivity
import melody.offline.music.activity.MoListDetailsActivity
import melody.offline.music.activity.MoPlayDetailsActivity
import melody.offline.music.activity.MoSingerDetailsActivity
import melody.offline.music.activity.MoSingerMoreSongActivity
import melody.offline.music.activity.SongRelatedActivity
import melody.offline.music.adapter.DetailsListAdapter
import melody.offline.music.adapter.RelatedAlbumsAdapter
import melody.offline.music.adapter.RelatedPlaylistAdapter
import kotlinx.coroutines.runBlocking
import melody.offline.music.innertube.Innertube
import melody.offline.music.media.MediaControllerManager
import melody.offline.music.player.PlayerTestSupport
import melody.offline.music.util.DownloadUtil
import melody.stubs.catalogue.Catalogue
import melody.stubs.catalogue.CatalogueServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The album / playlist, artist, artist more and related pages against the catalogue stand-in. */
@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    companion object {
        /**
         * Kept in the companion, so all tests of the class share one server and one catalogue,
         * each created when a test first uses it.
         */
        val server by lazy { CatalogueServer.start(0) }
        val catalogue by lazy { Catalogue() }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun serve() {
        System.setProperty(Innertube.BASE_URL_PROPERTY, server.baseUrl)
    }

    /** The screens a test opened, destroyed after it so none keeps working into the next test. */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @After fun release() {
        // The screens are torn down in reverse order, so a player screen opened from a list page
        // is paused, stopped and destroyed before that page.
        opened.reversed().forEach { it.pause().stop().destroy() }
        PlayerTestSupport.release()
    }

    private fun until(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        // Each round runs 20 ms of posted main-thread work, then sleeps 10 ms so that background
        // threads can deliver. Once 15 s have passed, check fails with a message naming the wait.
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * JUnit makes a new instance for each test, so this flag starts false in every test and the
     * service is bound once per test.
     */
    private var bound = false

    private fun <T : MoBaseActivity> open(type: Class<T>, vararg extras: Pair<String, String>): T {
        if (!bound) PlayerTestSupport.bindPlaybackService().also { bound = true }
        val intent = Intent(app, type).apply { extras.forEach { putExtra(it.first, it.second) } }
        return Robolectric.buildActivity(type, intent).setup().also { opened += it }.get()
    }

    /**
     * Opens the screen that a tap asked for. The class comes from the intent's component, so the
     * intent must name one; the cast to T is not checked.
     */
    private fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
            .also { opened += it }.get()
    }

    /**
     * Takes the next intent the activity started, and throws if it started none.
     */
    private fun started(from: Activity): Intent = shadowOf(from).nextStartedActivity!!

    private fun click(list: RecyclerView, position: Int) {
        // The list lays out a row only once its adapter holds the data, so the test waits for the
        // view holder first.
        until("row $position") { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Opens the album or playlist screen with the browse id in the extra that the screen reads.
     */
    private fun listPage(browseId: String) = open(MoListDetailsActivity::class.java, "play_list_page_browse_id" to browseId)

    @Test
    fun albumAndPlaylistPagesShowHeaderAndTracksLoadTheNextPageAtTheBottomAndDownloadARow() {
        // The album must have more than five songs so that a second page exists.
        val album = catalogue.lists.values.first { it.isAlbum && it.songs.size > 5 }
        val playlist = catalogue.lists.values.first { it.title == "Trending Now" }
        for (list in listOf(album, playlist)) {
            val page = listPage(list.browseId)
            // Exactly five rows marks the first page as loaded.
            until("the first page") { page.items.size == 5 }
            assertEquals(list.title, page.binding.titleText.text.toString())
            assertEquals(list.songs.take(5).map { it.id }, page.items.map { it.videoId })
            val first = page.binding.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
            assertTrue(first.findViewById<TextView>(R.id.text_title)!!.text.toString() == list.songs[0].title)

            val scroll = page.binding.scrollView
            // Scrolling to the bottom of the scroll view's child asks for the next page. The
            // expected count is capped by the list length: a 7-song list stops at 7, and a 12-song
            // list at 10.
            scroll.scrollTo(0, scroll.getChildAt(0).height)
            until("the next page") { page.items.size == minOf(10, list.songs.size) }
            assertEquals(list.songs.take(10).map { it.id }, page.items.map { it.videoId })
        }
        // A row's download button queues the song's download.
        val page = listPage(album.browseId)
        until("the tracks") { page.items.size == 5 }
        // Row 1's download button is tapped only once it reports itself enabled.
        until("the download button enabled") {
            page.binding.recyclerView.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.download_button)?.isEnabled == true
        }
        page.binding.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.download_button)!!.performClick()
        // The queued download becomes visible in DownloadUtil under the song's id.
        until("the download") { DownloadUtil.getDownload(album.songs[1].id) != null }
    }

    @Test
    fun theMoreSheetsDownloadRowDownloadsTheSong() {
        // Downloads need this; without it they stay queued, which the download limit test relies
        // on.
        PlayerTestSupport.validatedNetwork()
        val album = catalogue.lists.values.first { it.isAlbum && it.songs.size > 5 }
        val page = listPage(album.browseId)
        until("the tracks") { page.items.size == 5 }
        // The holder at position 4 is looked up again on each call, since the row can be rebound
        // after its offline state changes.
        fun row() = page.binding.recyclerView.findViewHolderForAdapterPosition(4) as DetailsListAdapter.ViewHolder
        row().binding.moreIcon.performClick()
        until("the sheet") { page.moreDialog?.isShowing == true }
        page.moreDialog!!.findViewById<View>(R.id.me_more_options)!!.performClick()
        // Polls the offline table with a blocking call until the song's row is marked offline.
        until("the offline row") { runBlocking { App.offlineDBManager.dao.getOfflineByVideoId(album.songs[4].id) }?.isOffline == true }
        // The row's icon must then switch to the offline pin drawable.
        until("the offline pin") { shadowOf(row().binding.downloadIcon.drawable).createdFromResId == R.drawable.offline_pin_24dp }
    }

    @Test
    fun playAllStartsTheFirstTrackInThePlayerAndShuffleARandomOne() {
        val list = catalogue.lists.values.first { it.title == "Trending Now" }
        val page = listPage(list.browseId)
        until("the tracks") { page.items.size == 5 }

        page.binding.shuffle.performClick()
        val shuffled = started(page)
        // Shuffle starts the player in mode "2", on one of the loaded songs.
        assertEquals("2", shuffled.getStringExtra("play_list_mode"))
        assertTrue(shuffled.getStringExtra("play_details_videoId") in page.items.map { it.videoId })

        page.binding.playAll.performClick()
        val first = started(page)
        assertEquals(MoPlayDetailsActivity::class.java.name, first.component!!.className)
        // Play all starts the player in mode "0", with the list's playlist id.
        assertEquals("0", first.getStringExtra("play_list_mode"))
        assertEquals(list.playlistId, first.getStringExtra("play_details_playlistId"))
        open<MoPlayDetailsActivity>(first)
        // the queue's first (its two-second songs may have played on)
        until("the first track queued") {
            MediaControllerManager.getController()?.takeIf { it.mediaItemCount > 0 }?.getMediaItemAt(0)?.mediaId == list.songs[0].id
        }
    }

    @Test
    fun artistPageShowsSectionsAndDescriptionAndMoreOpensTheArtistsSongsPaged() {
        // Picks the artist with the most songs, so that paging has songs beyond the first page.
        val artist = catalogue.artists.values.maxByOrNull { it.songs.size }!!
        val page = open(MoSingerDetailsActivity::class.java, "singer_details_page_browse_id" to artist.id)
        until("the sections") { page.binding.sections.childCount > 0 }
        val titles = (0 until page.binding.sections.childCount).map {
            page.binding.sections.getChildAt(it).findViewById<TextView>(R.id.sd_section_title)!!.text.toString()
        }
        // The three sections must appear in this order.
        assertEquals(listOf("Songs", "Albums", "Fans might also like"), titles)
        assertEquals(artist.name, page.binding.titleText.text.toString())

        page.binding.descriptionText.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The description dialog shows the same text as the page's description.
        assertEquals(page.binding.descriptionText.text.toString(), dialog.findViewById<TextView>(R.id.js)!!.text.toString())
        assertTrue(page.binding.descriptionText.text.startsWith(artist.name))
        dialog.findViewById<View>(R.id.back_image)!!.performClick()
        assertTrue(!dialog.isShowing)

        // The first section's more control starts the more-songs screen, which is then opened from
        // that intent.
        page.binding.sections.getChildAt(0).findViewById<View>(R.id.sd_section_more)!!.performClick()
        val more = open<MoSingerMoreSongActivity>(started(page))
        until("the first songs") { more.items.size == 5 }
        // The end of the list: the refresh layout calls the listener the screen registered.
        val layout = more.binding.refreshLayout
        (SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
            .get(layout) as OnLoadMoreListener).onLoadMore(layout)
        // The second page brings the count to ten, or to the artist's song count if that is
        // smaller.
        until("the next songs") { more.items.size == minOf(10, artist.songs.size) }
        assertEquals(artist.songs.take(10).map { it.id }, more.items.map { it.videoId })
        // Tapping the first row starts the player for that song's video id.
        click(more.binding.recyclerView, 0)
        assertEquals(artist.songs[0].id, started(more).getStringExtra("play_details_videoId"))
    }

    @Test
    fun relatedPageListsAlbumsPlaylistsAndArtistsThatOpenTheirPages() {
        val song = catalogue.trending[0]
        val page = open(SongRelatedActivity::class.java, "play_details_videoId" to song.id, "play_details_desc" to song.title)
        // An adapter on the artists list is taken as the sign that the related page has loaded.
        until("the related page") { page.binding.artistsList.adapter != null }
        assertEquals(song.title, page.binding.topTitle.text.toString())

        click(page.binding.albumsList, 0)
        val album = started(page)
        assertEquals(MoListDetailsActivity::class.java.name, album.component!!.className)
        // The tapped album's browse id must name an album in the catalogue.
        assertTrue(catalogue.lists[album.getStringExtra("play_list_page_browse_id")]!!.isAlbum)

        click(page.binding.playlistsList, 0)
        val playlist = started(page).getStringExtra("play_list_page_browse_id")
        // The tapped playlist must contain the song the page was opened for.
        assertTrue(song in catalogue.lists[playlist]!!.songs)

        click(page.binding.artistsList, 0)
        val artist = started(page)
        assertEquals(MoSingerDetailsActivity::class.java.name, artist.component!!.className)
        assertTrue(artist.getStringExtra("singer_details_page_browse_id") in catalogue.artists)

        // an album or a playlist given without a picture or a name shows an empty name
        val albums = RelatedAlbumsAdapter(page, listOf(Innertube.AlbumItem(null, null, null, null)))
        // These adapters are built directly with all-null items and bound outside any list.
        val playlists = RelatedPlaylistAdapter(page, listOf(Innertube.PlaylistItem(null, null, null, null)))
        val names = listOf(albums.createViewHolder(page.binding.albumsList, 0).also { albums.bindViewHolder(it, 0) }.binding.nameMarquee,
            playlists.createViewHolder(page.binding.playlistsList, 0).also { playlists.bindViewHolder(it, 0) }.binding.nameMarquee)
        assertEquals(listOf("", ""), names.map { it.text.toString() })
    }

    @Test
    fun aBrowseIdTheCatalogueLacksShowsTheRetryView() {
        // A browse id that the catalogue does not hold.
        val page = listPage("VLnotInTheCatalogue")
        until("the retry view") { page.binding.retryView.visibility == View.VISIBLE }
        // The content scroll view stays hidden and no rows are loaded.
        assertEquals(View.GONE, page.binding.scrollView.visibility)
        assertEquals(0, page.items.size)

        val artist = open(MoSingerDetailsActivity::class.java, "singer_details_page_browse_id" to "UCnotInTheCatalogue")
        until("the artist retry view") { artist.binding.retryView.visibility == View.VISIBLE }
        // The failed artist page adds no sections.
        assertEquals(0, artist.binding.sections.childCount)
    }
}
