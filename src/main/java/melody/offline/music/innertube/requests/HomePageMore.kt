/*
 * Fetches the next part of the home page by continuation token. It keeps only the carousel shelves
 * whose first item has a supported type, then wraps them with the next token and the visitor data.
 * The takeIf turns a cancellation into null. Any other error gives a failed Result.
 */
package melody.offline.music.innertube.requests

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlin.coroutines.cancellation.CancellationException
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.models.ContinuationResponse
import melody.offline.music.innertube.models.bodies.ContinuationBody
import melody.offline.music.util.TypeUtil

/**
 * The home page's next shelves, by the token of the page before (BaseHomePage.continuationToken); shelves are
 * kept as homePage keeps them: titled, not empty, starting with a supported type.
 */
suspend fun Innertube.homePageMore(continuation: String): Result<Innertube.BaseHomePage>? = runCatching {
    val response = client.post("/youtubei/v1/browse") {
        setBody(ContinuationBody(continuation))
    }.body<ContinuationResponse>()
    val sections = response.continuationContents?.sectionListContinuation
    // Only the first continuation is used. Without one, the nullable token below is null and the
    // string fields are empty.
    val next = sections?.continuations?.firstOrNull()?.nextContinuationData
    val shelves = sections?.contents?.mapNotNull { it.musicCarouselShelfRenderer }?.filter { shelf ->
        val first = shelf.contents?.firstOrNull()
        // The type comes from the first card's watch video type, or else from its browse page
        // type. For a shelf of list rows it falls back to the video type of the first row's title
        // run. For example, a shelf whose first card opens an album yields MUSIC_PAGE_TYPE_ALBUM
        // and stays only if supportedTypes lists that string.
        val type = first?.musicTwoRowItemRenderer?.navigationEndpoint?.let {
            it.watchEndpoint?.watchEndpointMusicSupportedConfigs?.watchEndpointMusicConfig?.musicVideoType ?: it.browseEndpoint?.pageType()
        } ?: first?.musicResponsiveListItemRenderer?.flexColumns?.firstOrNull()?.renderer?.text?.runs?.firstOrNull()
            ?.navigationEndpoint?.watchEndpoint?.watchEndpointMusicSupportedConfigs?.watchEndpointMusicConfig?.musicVideoType
        type in TypeUtil.supportedTypes
    }?.map { Innertube.HomePage(it.header?.musicCarouselShelfBasicHeaderRenderer?.title?.text(), it.contents.orEmpty()) }
    // The token goes in twice: once nullable, and once with null replaced by an empty string.
    Innertube.BaseHomePage(
        response.responseContext?.visitorData, next?.continuation, next?.continuation.orEmpty(), next?.clickTrackingParams.orEmpty(), shelves.orEmpty()
    )
}.takeIf { it.exceptionOrNull() !is CancellationException }
