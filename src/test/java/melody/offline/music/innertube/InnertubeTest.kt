/*
 * Exercises the Innertube client over HTTP. The requests covered are home pages and their
 * continuations, moods, search with sections, continuations and suggestions, artist and album
 * pages, the next queue, related content, and fetching a stream into a RingBuffer. One catalogue
 * server is started lazily and shared by the whole class. @Before writes its baseUrl into the base
 * URL property before every test, so a test that points the property elsewhere affects only
 * itself. A second server answers every path with one fixed JSON body, to check rows that have a
 * single flex column. ok() unwraps each Result, so a failed request fails the test with its own
 * exception.
 */
package melody.offline.music.innertube

import android.net.Uri
import androidx.media3.datasource.DataSpec
import java.net.URL
import kotlinx.coroutines.runBlocking
import melody.offline.music.App
import melody.offline.music.innertube.models.bodies.BrowseBody
import melody.offline.music.innertube.models.bodies.ContinuationBody
import melody.offline.music.innertube.models.bodies.NextBody
import melody.offline.music.innertube.models.bodies.SearchBody
import melody.offline.music.innertube.requests.*
import melody.offline.music.service.PlaybackService
import melody.offline.music.service.fetchPlayback
import melody.offline.music.sp.AppStore
import melody.offline.music.util.RingBuffer
import melody.stubs.catalogue.CatalogueServer
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The catalogue client against the stand-in catalogue. */
@RunWith(RobolectricTestRunner::class)
class InnertubeTest {
    companion object {
        /**
         * Started on first access and never stopped within this class; port 0 lets it take any
         * free port.
         */
        val server by lazy { CatalogueServer.start(0) }

        /** One row with a single flex column (no artist column), as search, shelf continuation and home row. */
        private const val ROW = """{"musicResponsiveListItemRenderer":{"flexColumns":[{"musicResponsiveListItemFlexColumnRenderer":{"text":{"runs":[{"text":"Solo",
            "navigationEndpoint":{"watchEndpoint":{"videoId":"solo1","watchEndpointMusicSupportedConfigs":{"watchEndpointMusicConfig":{"musicVideoType":"MUSIC_VIDEO_TYPE_ATV"}}}}}]}}}]}}"""
        /**
         * Wraps one section in the tabs and sectionList nesting; format puts the section JSON in
         * place of %s.
         */
        private const val TAB = """{"tabs":[{"tabRenderer":{"content":{"sectionListRenderer":{"contents":[%s]}}}}]}"""

        /** A server on this machine that answers every request with that row: the stand-in catalogue gives none such. */
        val oneColumnRows: String by lazy {
            // The body holds search results, browse results and a shelf continuation at once. The
            // same response can therefore answer the search, its continuation and the singer
            // load-more call.
            val json = """{"contents":{"tabbedSearchResultsRenderer":${TAB.format("""{"musicShelfRenderer":{"contents":[$ROW]}}""")},
                "singleColumnBrowseResultsRenderer":${TAB.format("""{"musicCarouselShelfRenderer":{"contents":[$ROW]}}""")}},
                "continuationContents":{"musicShelfContinuation":{"contents":[$ROW]}}}""".toByteArray()
            // The JDK's built-in HTTP server, bound to loopback on port 0.
            val http = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0)
            http.createContext("/") { ex ->
                ex.responseHeaders.add("Content-Type", "application/json")
                // The length is the exact byte count of the body, and the headers have to be sent
                // before the body is written.
                ex.sendResponseHeaders(200, json.size.toLong())
                ex.responseBody.use { it.write(json) }
            }
            http.start()
            "http://127.0.0.1:${http.address.port}"
        }
    }

    @Before fun pointAtStandIn() { System.setProperty(Innertube.BASE_URL_PROPERTY, server.baseUrl) }

    /**
     * Throws NullPointerException on a null Result and rethrows a failed Result's exception.
     */
    private fun <T> Result<T>?.ok(): T = this!!.getOrThrow()

    /**
     * Searches the "artists" section and takes the entry whose title equals name exactly; throws
     * NoSuchElementException if none matches.
     */
    private fun artistId(name: String) = runBlocking {
        Innertube.moSearchSectionPage(name, "artists").ok()!!.searchResultList.first { it.title == name }.browseId!!
    }

    @Test fun homeSavesVisitorAndKeepsSupportedShelves() = runBlocking {
        // Runs once with an empty visitor and once with a given one. Each time, the visitorData in
        // the response has to equal the value AppStore now holds.
        for (visitor in listOf("", "known-visitor")) {
            val home = Innertube.homePage(visitor).ok()
            assertTrue(home.homePages.size >= 3)
            assertTrue(home.homePages.all { it.title != null && it.contents.isNotEmpty() })
            assertNotNull(home.continuationToken)
            assertEquals(home.visitorData, AppStore(App.instance()).myVisitorData)
            val more = Innertube.homePageMore(home.continuationToken!!).ok().homePages
            // The continuation page must bring new sections: none may share a title with the first
            // page.
            assertTrue(more.isNotEmpty() && more.none { m -> home.homePages.any { it.title == m.title } })
        }
    }

    @Test fun moodsAndTheirPages() = runBlocking {
        val moods = Innertube.moodAndGenres().ok().items
        assertTrue(moods.size >= 2)
        for (mood in moods.take(2)) {
            val page = Innertube.moodGenrePage(mood.browseId!!, mood.params).ok()
            assertEquals(mood.text, page.title)
            assertTrue(page.songList.isNotEmpty() && page.songList.all { it.pageType == "MUSIC_PAGE_TYPE_PLAYLIST" })
        }
    }

    @Test fun searchSectionsPagesSuggestionsAndNoMatch() = runBlocking {
        for ((query, name) in listOf("bruno" to "Bruno Mars", "sabrina" to "Sabrina Carpenter")) {
            val pages = Innertube.moSearchPage(SearchBody(query = query)).ok()
            assertEquals(name, pages[0].searchResultList[0].title)
            val songs = pages.first { it.title == "Songs" }
            val first = Innertube.moSearchSectionPage(songs.query, songs.params).ok()!!
            // The first page of a section holds 5 results, and its continuation token fetches the
            // rest.
            assertEquals(5, first.searchResultList.size)
            val more = Innertube.moSearchPage(ContinuationBody(first.continuation!!)).ok()
            assertTrue(more.searchResultList.isNotEmpty())
            assertTrue((first.searchResultList + more.searchResultList).all { it.desc!!.contains(name) && it.videoId != null })
            // intersect relies on the items' equality, so this checks that no result repeats
            // across the two pages.
            assertTrue(first.searchResultList.intersect(more.searchResultList.toSet()).isEmpty())
            assertTrue(Innertube.searchSuggestions(query.take(3)).ok().contains(name))
        }
        // A query with no match gives an empty list rather than a failure, for both search and
        // suggestions.
        assertEquals(emptyList<Any>(), Innertube.moSearchPage(SearchBody(query = "zzqx")).ok())
        assertEquals(emptyList<Any>(), Innertube.searchSuggestions("zzqx").ok())
    }

    @Test fun aRowWithOneFlexColumnIsKeptWithoutAnArtist() = runBlocking {
        // Points at the fixed-response server for this test only; @Before resets the property for
        // the next one.
        System.setProperty(Innertube.BASE_URL_PROPERTY, oneColumnRows)
        val first = Innertube.moSearchPage(SearchBody(query = "solo")).ok()
        val next = Innertube.moSearchPage(ContinuationBody("next")).ok()
        // For the first page and its continuation alike, a missing artist column leaves desc as an
        // empty string, and the videoId is still read from the title run.
        for (row in first.single().searchResultList + next.searchResultList) assertEquals(listOf("Solo", "", "solo1"), listOf(row.title, row.desc, row.videoId))
        val more = Innertube.moSingerDetailsMoreLoadMorePage(ContinuationBody("next")).ok().songList.single()
        // The singer load-more parser leaves name null in the same case, unlike search's empty
        // desc.
        assertEquals(listOf("Solo", null), listOf(more.title, more.name))
    }

    @Test fun artistSectionsMoreSongsAlbumsAndAlbumPages() = runBlocking {
        for (name in listOf("Sabrina Carpenter", "Billie Eilish")) {
            val artist = Innertube.moSingerListPage(artistId(name)).ok()
            assertEquals(name, artist.title)
            val songs = artist.list.first { it.title == "Songs" }
            assertEquals(5, songs.contents!!.musicShelfContentList.size)
            val more = Innertube.moSingerDetailsMorePage(BrowseBody(browseId = songs.browseId, params = songs.params)).ok()
            val next = Innertube.moSingerDetailsMoreLoadMorePage(ContinuationBody(more.continuation!!)).ok()
            assertTrue(more.songList.size == 5 && next.songList.isNotEmpty() && next.songList[0] !in more.songList)
            val albums = artist.list.first { it.title == "Albums" }
            val grid = Innertube.moSingerDetailsMorePage(BrowseBody(browseId = albums.browseId, params = albums.params)).ok()
            val card = grid.songList.first { it.pageType == "MUSIC_PAGE_TYPE_ALBUM" }
            // A null continuation asks for the album's first page of tracks.
            val album = moPlaylistPage(Innertube, card.browseId!!, null).ok()
            assertEquals(album.title, card.title)
            assertEquals(name, album.singerName)
            assertEquals(5, album.moPlaylistOrAlbumListBean.size)
            // Here only the continuation selects the page, and the browseId is empty. A null
            // continuation on the result marks the last page.
            val rest = moPlaylistPage(Innertube, "", album.continuation).ok()
            assertTrue(rest.moPlaylistOrAlbumListBean.all { it.name!!.contains(name) && it.musicVideoType != null })
            assertNull(rest.continuation)
        }
    }

    @Test fun nextQueueContinuationRelatedAndStream() = runBlocking {
        // A 64-byte slice taken past byte 1000 of each stream, so the two streams can be told
        // apart by content.
        val tones = mutableSetOf<List<Byte>>()
        val ring = RingBuffer()
        for (videoId in listOf("kIft-LUHHVA", "WKZO-CWeOVA")) {
            val next = Innertube.fetchNext(NextBody(videoId = videoId)).ok()
            val queue = next.itemsPage!!
            assertEquals(videoId, queue.items!![0].id)
            assertEquals("RDAMVM$videoId", next.playlistId)
            val rest = Innertube.fetchContinuation(ContinuationBody(queue.continuation!!)).ok()
            assertTrue(rest.items!!.isNotEmpty() && rest.items!!.none { it in queue.items!! })
            val related = Innertube.relatedPage(videoId).ok()
            assertTrue(related.songs!!.isNotEmpty() && related.albums!!.isNotEmpty() && related.artists!!.isNotEmpty())
            // fetchPlayback records a (videoId, URL) pair in the ring. The pair's second element,
            // read back as a URL, should serve a WAV file.
            fetchPlayback(PlaybackService(), videoId, ring, DataSpec(Uri.parse(videoId)))
            val wav = URL(ring.items.first { it?.first == videoId }!!.second.toString()).readBytes()
            assertEquals("RIFF", String(wav, 0, 4))
            tones.add(wav.drop(1000).take(64))
        }
        // Two distinct slices show that each videoId got its own audio.
        assertEquals(2, tones.size)
        // An unknown videoId must leave no entry in the ring.
        fetchPlayback(PlaybackService(), "unknown", ring, DataSpec(Uri.parse("unknown")))
        assertTrue(ring.items.none { it?.first == "unknown" })
    }
}
