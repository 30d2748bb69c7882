/*
 * Calls next for a song's queue and for its later parts, and for a song's related page with a
 * second browse call. Each function returns null when cancelled and a failed Result on other
 * errors. fetchNext reads the queue from the first tab. relatedPage finds the related tab's browse
 * endpoint, then sorts that page's carousel contents into five lists by kind.
 */
package melody.offline.music.innertube.requests

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlin.coroutines.cancellation.CancellationException
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.models.BrowseResponse
import melody.offline.music.innertube.models.NextResponse
import melody.offline.music.innertube.models.bodies.BrowseBody
import melody.offline.music.innertube.models.bodies.ContinuationBody
import melody.offline.music.innertube.models.bodies.NextBody

/**
 * The tabs of a next answer. The first tab holds the queue, and another tab can carry the related
 * page's endpoint.
 */
private fun NextResponse.tabs() = contents?.watchNext?.tabbedRenderer?.watchNextTabbedResultsRenderer?.tabs

/**
 * The queue that plays after a song (the radio), with the playlist, params and set id of the song
 * in it. Cancellation gives null, any other error a failed Result.
 */
suspend fun Innertube.fetchNext(body: NextBody): Result<Innertube.NextPage>? = runCatching {
    val response = client.post("/youtubei/v1/next") { setBody(body) }.body<NextResponse>()
    // Only the first tab is read. If any step is missing, panel is null, and so is the itemsPage
    // below.
    val panel = response.tabs()?.firstOrNull()?.tabRenderer?.content?.musicQueueRenderer?.content?.playlistPanelRenderer
    // Finds the queue row of the asked song so that its own playlist, params and set id win. If
    // body.videoId is null, only a row with a null videoId matches.
    val current = panel?.contents?.firstNotNullOfOrNull { content ->
        content.playlistPanelVideoRenderer?.navigationEndpoint?.watchEndpoint?.takeIf { it.videoId == body.videoId }
    }
    // Each value takes the song's row first, then what was asked; playlistId also tries the panel
    // in between. For example, a body with playlistId P whose row names Q gives Q.
    Innertube.NextPage(
        itemsPage = panel?.toItemsPage(),
        playlistId = current?.playlistId ?: panel?.playlistId ?: body.playlistId,
        params = current?.params ?: body.params,
        playlistSetVideoId = current?.playlistSetVideoId ?: body.playlistSetVideoId
    )
}.takeIf { it.exceptionOrNull() !is CancellationException }

/** The next part of a queue, by the token of the part before. */
suspend fun Innertube.fetchContinuation(body: ContinuationBody): Result<Innertube.ItemsPage<Innertube.SongItem>>? = runCatching {
    val response = client.post("/youtubei/v1/next") { setBody(body) }.body<NextResponse>()
    // An answer without a queue continuation gives an empty page with no token, so paging stops
    // instead of failing.
    response.continuationContents?.playlistPanelContinuation?.toItemsPage()
        ?: Innertube.ItemsPage<Innertube.SongItem>(emptyList(), null)
}.takeIf { it.exceptionOrNull() !is CancellationException }

/** A song's related songs, playlists, albums, artists and videos (its next answer's related tab). */
suspend fun Innertube.relatedPage(videoId: String): Result<Innertube.RelatedPage>? = runCatching {
    val next = client.post("/youtubei/v1/next") { setBody(NextBody(videoId = videoId)) }.body<NextResponse>()
    // The related tab is found by its page type, not by its position.
    val endpoint = next.tabs()?.firstNotNullOfOrNull { tab ->
        tab.tabRenderer?.endpoint?.browseEndpoint?.takeIf { it.pageType() == "MUSIC_PAGE_TYPE_TRACK_RELATED" }
    }
    // Without a related tab there is no second request, and all five lists stay empty.
    val sections = endpoint?.let {
        client.post("/youtubei/v1/browse") { setBody(BrowseBody(browseId = it.browseId, params = it.params)) }
            .body<BrowseResponse>().contents?.tabs?.tabs?.firstOrNull()?.tabRenderer?.content?.sectionListRenderer?.contents
    }
    val songs = ArrayList<Innertube.SongItem>()
    val playlists = ArrayList<Innertube.PlaylistItem>()
    val albums = ArrayList<Innertube.AlbumItem>()
    val artists = ArrayList<Innertube.ArtistItem>()
    val videos = ArrayList<Innertube.VideoItem>()
    sections?.flatMap { it.musicCarouselShelfRenderer?.contents.orEmpty() }?.forEach { content ->
        content.musicResponsiveListItemRenderer?.let { row -> Innertube.SongItem.from(row)?.let(songs::add) }
        val card = content.musicTwoRowItemRenderer ?: return@forEach
        // An album, playlist or artist card goes to its own list. Any other card becomes a video
        // only if it plays, and a card with neither endpoint is dropped.
        when (card.navigationEndpoint?.browseEndpoint?.pageType()) {
            "MUSIC_PAGE_TYPE_ALBUM" -> albums.add(Innertube.AlbumItem.from(card))
            "MUSIC_PAGE_TYPE_PLAYLIST" -> playlists.add(Innertube.PlaylistItem.from(card))
            "MUSIC_PAGE_TYPE_ARTIST" -> artists.add(Innertube.ArtistItem.from(card))
            else -> if (card.navigationEndpoint?.watchEndpoint != null) videos.add(Innertube.VideoItem.from(card))
        }
    }
    Innertube.RelatedPage(songs, playlists, albums, artists, videos)
}.takeIf { it.exceptionOrNull() !is CancellationException }
