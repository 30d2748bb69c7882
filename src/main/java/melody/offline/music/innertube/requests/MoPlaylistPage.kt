/*
 * Fetches one page of a playlist or album from the browse endpoint and maps the nested response
 * into an Innertube.MoPlaylistOrAlbumPage. The first call sends the browseId. Each later call
 * passes the continuation from the previous result, so pages are read in order until it comes back
 * null. As a side effect, any non-empty visitorData in the response is saved to AppStore. Any
 * thrown error becomes a failed Result, except cancellation, which makes the function return null.
 */
package melody.offline.music.innertube.requests

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlin.coroutines.cancellation.CancellationException
import melody.offline.music.App
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.models.BrowseResponse
import melody.offline.music.innertube.models.bodies.BrowseBody
import melody.offline.music.sp.AppStore

suspend fun moPlaylistPage(innertube: Innertube, browseId: String, continuationToken: String?): Result<Innertube.MoPlaylistOrAlbumPage>? = runCatching {
    // A non-empty continuationToken must go in the query with an empty body,
    // so no browseId is sent.
    val httpResponse = if (continuationToken.isNullOrEmpty()) {
        innertube.client.post("/youtubei/v1/browse") {
            setBody(BrowseBody(browseId = browseId))
        }
    } else {
        innertube.client.post("/youtubei/v1/browse?continuation=$continuationToken") {
            setBody(BrowseBody())
        }
    }
    // A deserialization error here is caught by runCatching and returned as a failed Result.
    val body = httpResponse.body<BrowseResponse>()
    val continuationContents = body.continuationContents
    val contents = body.contents
    val responseContext = body.responseContext
    val visitorData = responseContext?.visitorData
    // Only a non-empty value overwrites the stored visitorData, so a response without one keeps
    // the earlier value.
    if (!visitorData.isNullOrEmpty()) {
        AppStore(App.app).myVisitorData = visitorData
    }
    val twoColumnBrowseResultsRenderer = contents?.twoColumnBrowseResultsRenderer
    val contentTabs = twoColumnBrowseResultsRenderer?.tabs
    // The playlist header sits in the first section of the first tab
    val header =
        contentTabs?.firstOrNull()?.tabRenderer?.content?.sectionListRenderer?.contents?.firstOrNull()?.musicResponsiveHeaderRenderer
    val sections = contents?.twoColumnBrowseResultsRenderer?.secondaryContents?.sectionListRenderer?.contents
    val continuationItems = continuationContents?.musicPlaylistShelfContinuation?.contents
    // The next token comes from the first-page shelf if present, otherwise from the continuation
    // response. This lets one field serve both page kinds. It stays null or empty when no further
    // page exists.
    var continuation =
        sections?.firstOrNull()?.musicShelfRenderer?.continuations?.firstOrNull()?.nextContinuationData?.continuation
    if (continuation.isNullOrEmpty()) {
        continuation =
            continuationContents?.musicPlaylistShelfContinuation?.continuations?.firstOrNull()?.nextContinuationData?.continuation
    }
    val songs = ArrayList<Innertube.MoPlaylistOrAlbumPage.MoPlaylistOrAlbumListBean>()
    // First page items come from the shelf, later pages from the continuation contents
    val list = sections?.firstOrNull()?.musicShelfRenderer?.contents ?: continuationItems
    list?.forEach { content ->
        val row = content.musicResponsiveListItemRenderer
        val columns = row?.flexColumns
        val titleRun =
            columns?.getOrNull(0)?.musicResponsiveListItemFlexColumnRenderer?.text?.runs?.firstOrNull()
        val watchEndpoint = titleRun?.navigationEndpoint?.watchEndpoint
        val artistRun =
            columns?.getOrNull(1)?.musicResponsiveListItemFlexColumnRenderer?.text?.runs?.firstOrNull()
        val browseEndpoint = artistRun?.navigationEndpoint?.browseEndpoint
        val descRun =
            columns?.getOrNull(2)?.musicResponsiveListItemFlexColumnRenderer?.text?.runs?.firstOrNull()
        val thumbnailUrl =
            row?.thumbnail?.musicThumbnailRenderer?.thumbnail?.thumbnails?.firstOrNull()?.url
        val musicVideoType =
            watchEndpoint?.watchEndpointMusicSupportedConfigs?.watchEndpointMusicConfig?.musicVideoType
        // When the row has no artist column, the artist falls back to the joined strapline text
        // from the header.
        val song = Innertube.MoPlaylistOrAlbumPage.MoPlaylistOrAlbumListBean(
            titleRun?.text,
            artistRun?.text ?: header?.straplineTextOne?.runs?.map { it.text }?.joinToString(""),
            descRun?.text,
            row?.fixedColumns?.firstOrNull()?.musicResponsiveListItemFlexColumnRenderer?.text?.runs?.firstOrNull()?.text,
            browseEndpoint?.browseId.toString(),
            watchEndpoint?.videoId,
            watchEndpoint?.playlistId,
            watchEndpoint?.playlistSetVideoId,
            watchEndpoint?.params,
            musicVideoType,
            browseEndpoint?.pageType(),
            thumbnailUrl,
            backupThumbnailUrl = header?.thumbnail?.musicThumbnailRenderer?.thumbnail?.thumbnails?.let {
                // Takes the thumbnail at index 3, else the highest lower index that exists. For
                // example, a list of two gives index 1, and an empty list gives a null URL.
                it.getOrNull(3) ?: it.getOrNull(2) ?: it.getOrNull(1) ?: it.getOrNull(0)
            }?.url
        )
        // A row is kept only if it has a non-empty music video type that is not the non-music
        // audio track type, so rows without a watch endpoint are dropped.
        if (
            !musicVideoType.isNullOrEmpty() &&
            musicVideoType != "MUSIC_PAGE_TYPE_NON_MUSIC_AUDIO_TRACK_PAGE"
        ) {
            songs.add(song)
        }
    }
    // On continuation pages the header is null, so every header-based field is null and only the
    // songs and the continuation token are filled.
    Innertube.MoPlaylistOrAlbumPage(
        header?.title?.runs?.firstOrNull()?.text,
        header?.subtitle?.runs?.map { it.text }?.joinToString(""),
        header?.thumbnail?.musicThumbnailRenderer?.thumbnail?.thumbnails?.let {
            // Uses the same index 3, 2, 1, 0 fallback as the per-song backup thumbnail.
            it.getOrNull(3) ?: it.getOrNull(2) ?: it.getOrNull(1) ?: it.getOrNull(0)
        }?.url,
        header?.secondSubtitle?.runs?.map { it.text }?.joinToString(""),
        header?.description?.musicDescriptionShelfRenderer?.description?.text,
        header?.straplineTextOne?.runs?.map { it.text }?.joinToString("") { it.orEmpty() },
        songs,
        continuation
    )
}.takeIf { it.exceptionOrNull() !is CancellationException }
