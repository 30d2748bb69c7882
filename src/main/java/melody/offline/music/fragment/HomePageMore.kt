package melody.offline.music.fragment

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlin.coroutines.cancellation.CancellationException
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.models.BrowseResponse
import melody.offline.music.innertube.models.SectionListRenderer
import melody.offline.music.innertube.models.bodies.ContinuationBody
import melody.offline.music.util.TypeUtil

/**
 * The next sections of the catalogue's home page: [continuation] is the token the page before
 * gave ([Innertube.BaseHomePage.continuationToken]). The answer carries the token of the page after it, or
 * none on the last page.
 */
suspend fun Innertube.homePageMore(continuation: String): Result<Innertube.BaseHomePage>? = runCatching {
    val response: BrowseResponse = client.post("/youtubei/v1/browse") {
        setBody(ContinuationBody(continuation))
    }.body()
    val sections = response.continuationContents?.sectionListContinuation
    val next = sections?.continuations?.firstOrNull()?.nextContinuationData
    Innertube.BaseHomePage(
        response.responseContext?.visitorData, next?.continuation, next?.continuation.toString(),
        next?.clickTrackingParams.toString(), homeShelves(sections)
    )
}.takeIf { it.exceptionOrNull() !is CancellationException }

/** The shelves of a home section list, kept as the first page keeps them (a supported first item). */
private fun homeShelves(sections: SectionListRenderer?): List<Innertube.HomePage> =
    sections?.contents.orEmpty().mapNotNull { section ->
        val shelf = section.musicCarouselShelfRenderer ?: return@mapNotNull null
        val contents = shelf.contents?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
        Innertube.HomePage(shelf.header?.musicCarouselShelfBasicHeaderRenderer?.title?.runs?.firstOrNull()?.text, contents)
    }.filter { page ->
        val first = page.contents[0]
        val nav = first.musicTwoRowItemRenderer?.navigationEndpoint
        val row = first.musicResponsiveListItemRenderer?.flexColumns?.firstOrNull()
            ?.musicResponsiveListItemFlexColumnRenderer?.text?.runs?.firstOrNull()?.navigationEndpoint
        val type = nav?.watchEndpoint?.watchEndpointMusicSupportedConfigs?.watchEndpointMusicConfig?.musicVideoType?.takeIf { it.isNotEmpty() }
            ?: nav?.browseEndpoint?.pageType()?.takeIf { it.isNotEmpty() }
            ?: row?.watchEndpoint?.watchEndpointMusicSupportedConfigs?.watchEndpointMusicConfig?.musicVideoType
        !type.isNullOrEmpty() && type in TypeUtil.supportedTypes
    }
