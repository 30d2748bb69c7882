/*
 * Fetches pages from the `/youtubei/v1/browse` endpoint through the shared `client` and turns the
 * decoded responses into the result models used for a singer's page, its expanded lists and the
 * continuation pages of those lists. Each function walks long chains of nullable renderers, so a
 * missing node yields null fields or empty lists, not an error. Each also wraps its work in
 * `runCatching`. A `CancellationException` makes the function return null, while any other
 * exception comes back as a failed `Result`. The two "more" functions return the first
 * continuation token of the shelf together with the items.
 */
package melody.offline.music.innertube.requests

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import java.util.concurrent.CancellationException
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.models.BrowseResponse
import melody.offline.music.innertube.models.ContinuationResponse
import melody.offline.music.innertube.models.bodies.BrowseBody
import melody.offline.music.innertube.models.bodies.ContinuationBody

/**
 * The header title is always null here because a continuation response is parsed only for its
 * shelf rows.
 */
suspend fun Innertube.moSingerDetailsMoreLoadMorePage(body: ContinuationBody?) = runCatching {

    val response = client.post("/youtubei/v1/browse") {
        setBody(body)
    }.body<ContinuationResponse>()

    val content = response.continuationContents?.musicShelfContinuation

    // Only the first continuation entry is read. A null token means the response offered no next
    // page.
    val continuation = content?.continuations?.firstOrNull()
        ?.nextContinuationData?.continuation

    // Rows without a non-empty `videoId` are dropped, and a missing shelf or contents list yields
    // an empty list.
    val items = content?.contents?.mapNotNull { content ->
        val row = content.musicResponsiveListItemRenderer
        val title =
            row?.flexColumns?.firstOrNull()?.renderer?.text?.text()
        val caption =
            row?.flexColumns?.getOrNull(1)?.renderer?.text?.text()
        val thumbnail =
            row?.thumbnail?.musicThumbnailRenderer?.thumbnail?.thumbnails
        // Prefers the thumbnail at index 2, then index 1, then index 0. For example, a list of two
        // thumbnails gives the URL at index 1, and a null URL at index 2 also falls through to
        // index 1.
        val imgUrl = thumbnail?.getOrNull(2)?.url
            ?: thumbnail?.getOrNull(1)?.url
            ?: thumbnail?.getOrNull(0)?.url
        // The watch endpoint comes from the first run of the first flex column, which is the same
        // column that supplies the title.
        val navigationEndpoint = row?.flexColumns?.firstOrNull()?.renderer?.text?.runs?.firstOrNull()
            ?.navigationEndpoint
        val videoId = navigationEndpoint?.watchEndpoint?.videoId
        val playlistId = navigationEndpoint?.watchEndpoint?.playlistId

        if (!videoId.isNullOrEmpty())
            Innertube.BaseSingleColumnBrowseSongResults.SingleColumnBrowseSongResults(
                title, caption, imgUrl, videoId, playlistId
            ) else null

    } ?: emptyList()

    Innertube.BaseSingleColumnBrowseSongResults(
        null,
        continuation,
        items
    )
    // A cancelled request yields no result instead of a failure
}.takeIf { it.exceptionOrNull() !is CancellationException }

suspend fun Innertube.moSingerDetailsMorePage(body: BrowseBody?) = runCatching {
    val response = client.post("/youtubei/v1/browse") {
        setBody(body)
    }.body<BrowseResponse>()

    // Only the first section of the first tab is examined. Any later sections in the response are
    // ignored.
    val content = response.contents?.tabs?.tabs?.firstOrNull()
        ?.tabRenderer?.content?.sectionListRenderer?.contents?.firstOrNull()

    val musicGrid = content?.gridRenderer

    val musicShelf = content?.musicShelfRenderer

    val headerTitle = response.header?.musicHeaderRenderer?.title?.text()

    val headerContinuation = musicShelf?.continuations?.firstOrNull()?.nextContinuationData?.continuation

    // The grid is used only when the shelf or its contents are null. A shelf whose rows are all
    // filtered out gives an empty list, not the grid items.
    val items = musicShelf?.contents?.mapNotNull { content ->
        val row = content.musicResponsiveListItemRenderer
        val title =
            row?.flexColumns?.firstOrNull()?.renderer?.text?.text()
        val caption =
            row?.flexColumns?.getOrNull(1)?.renderer?.text?.text()
        val thumbnail =
            row?.thumbnail?.musicThumbnailRenderer?.thumbnail?.thumbnails
        val imgUrl = thumbnail?.getOrNull(2)?.url
            ?: thumbnail?.getOrNull(1)?.url
            ?: thumbnail?.getOrNull(0)?.url
        val navigationEndpoint = row?.flexColumns?.firstOrNull()?.renderer?.text?.runs?.firstOrNull()
            ?.navigationEndpoint
        val videoId = navigationEndpoint?.watchEndpoint?.videoId
        val playlistId = navigationEndpoint?.watchEndpoint?.playlistId

        if (!videoId.isNullOrEmpty())
            Innertube.BaseSingleColumnBrowseSongResults.SingleColumnBrowseSongResults(
                title, caption, imgUrl, videoId, playlistId
            ) else null

    } ?: musicGrid?.items?.map { item ->
        val row = item.musicTwoRowItemRenderer
        // Grid items are kept even without IDs. They carry no video or playlist ID, and navigation
        // goes through `browseId`, `params` and page type instead.
        val caption = row?.subtitle?.runs?.firstOrNull()?.text
        val title = row?.title?.text()
        val thumbnail = row?.thumbnailRenderer?.musicThumbnailRenderer?.thumbnail?.thumbnails
        val imgUrl = thumbnail?.getOrNull(2)?.url
            ?: thumbnail?.getOrNull(1)?.url
            ?: thumbnail?.getOrNull(0)?.url
        val navigationEndpoint = row?.navigationEndpoint?.browseEndpoint
        val browseId = navigationEndpoint?.browseId
        val params = navigationEndpoint?.params
        val type = navigationEndpoint?.pageType()
        Innertube.BaseSingleColumnBrowseSongResults.SingleColumnBrowseSongResults(
            title, caption, imgUrl, null, null, browseId, params, type
        )
    }

    // `items` is null only when neither the shelf nor the grid has contents, so the result then
    // holds an empty list.
    Innertube.BaseSingleColumnBrowseSongResults(
        headerTitle,
        headerContinuation, items ?: emptyList()
    )

}.takeIf { it.exceptionOrNull() !is CancellationException }

/**
 * The given `id` becomes the `browseId` of a fresh `BrowseBody`, and no continuation is requested.
 */
suspend fun Innertube.moSingerListPage(id: String) = runCatching {
    val response = client.post("/youtubei/v1/browse") {
        setBody(BrowseBody(browseId = id))
    }.body<BrowseResponse>()

    val header = response.header?.musicImmersiveHeaderRenderer
    val title = header?.title?.text()
    val thumbnail = header?.thumbnail?.musicThumbnailRenderer?.thumbnail?.thumbnails
    val imgUrl = thumbnail?.getOrNull(2)?.url
        ?: thumbnail?.getOrNull(1)?.url
        ?: thumbnail?.getOrNull(0)?.url
    val desc = header?.description?.text()
    val results = response.contents?.tabs?.tabs?.firstOrNull()
        ?.tabRenderer?.content?.sectionListRenderer?.contents

    // Each section can hold both the shelf rows and the carousel items. Sections whose final title
    // is empty are left out.
    val sectionPages = results?.mapNotNull { content ->
        val shelf = content.musicShelfRenderer
        var shelfTitle = shelf?.title?.text() ?: ""
        val endpoint = shelf?.title?.runs?.firstOrNull()?.navigationEndpoint?.browseEndpoint
        var browseId = endpoint?.browseId ?: ""
        var params = endpoint?.params ?: ""
        var type = ""
        // The shelf contents are copied into a mutable list, and a missing shelf gives an empty
        // list.
        val list = shelf?.contents?.map {
            it
        }?.toMutableList() ?: mutableListOf()
        val carouselRenderer = content.musicCarouselShelfRenderer
        val carouselList = carouselRenderer?.contents?.map {
            it
        }?.toMutableList() ?: mutableListOf()
        if (carouselRenderer != null) {
            // A carousel's header replaces the shelf's title and endpoint
            shelfTitle =
                carouselRenderer.header?.musicCarouselShelfBasicHeaderRenderer?.title?.text() ?: ""
            val headerEndpoint =
                carouselRenderer.header?.musicCarouselShelfBasicHeaderRenderer?.title?.runs?.firstOrNull()
                    ?.navigationEndpoint?.browseEndpoint
            // When a carousel exists, these assignments overwrite the shelf values even with "" if
            // the carousel header has no endpoint.
            browseId = headerEndpoint?.browseId ?: ""
            params = headerEndpoint?.params ?: ""
            // `type` keeps "" unless a carousel header endpoint supplies a page type, so
            // shelf-only sections always get an empty type.
            headerEndpoint?.pageType()?.let { type = it }
        }
        if (shelfTitle.isNotEmpty()) {
            Innertube.SingerDetailsListPage(
                pageType = type,
                title = shelfTitle,
                browseId = browseId,
                params = params,
                contents = Innertube.SingerDetailsListPage.SingerDetailsContent(
                    list, carouselList
                )
            )
        } else {
            null
        }
    }

    // Header fields missing from the response stay null, and no sections gives an empty list.
    Innertube.SingerDetailsPage(
        artist = title,
        artistImg = imgUrl,
        artistDesc = desc,
        singerDetail = sectionPages ?: emptyList()
    )


}.takeIf { it.exceptionOrNull() !is CancellationException }
