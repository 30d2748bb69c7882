/*
 * Fetches music search results from the Innertube search endpoint and turns the nested renderer
 * JSON into Innertube.SearchDataPage values. Both overloads of moSearchPage post to the same path.
 * The SearchBody overload reads a first response and yields one page per section, carrying type,
 * title, query, params and continuation forward from earlier sections. The ContinuationBody
 * overload reads a single shelf continuation into one page. Both wrap their work in runCatching,
 * then return null instead of a Result when the caught failure is a CancellationException.
 */
package melody.offline.music.innertube.requests

import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlin.coroutines.cancellation.CancellationException
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.models.ContinuationResponse
import melody.offline.music.innertube.models.SearchResponse
import melody.offline.music.innertube.models.bodies.ContinuationBody
import melody.offline.music.innertube.models.bodies.SearchBody
import melody.offline.music.util.TypeUtil

/**
 * Decodes one musicShelfContinuation into a single page: rows that pass the filter below, plus the
 * next continuation token. Any other thrown failure comes back as a failed Result.
 */
suspend fun Innertube.moSearchPage(body: ContinuationBody?) = runCatching {
    val response = Innertube.client.post("/youtubei/v1/search") {
        setBody(body)
    }.body<ContinuationResponse>()

    val searchResults = mutableListOf<Innertube.SearchDataPage.SearchResult>()
    
    // Procesar continuaciones de búsqueda
    val continuationContents = response.continuationContents
    // A response without a shelf continuation is not an error: it yields a page with an empty
    // result list, and no continuation is passed.
    val shelfContent = continuationContents?.musicShelfContinuation ?: return@runCatching Innertube.SearchDataPage(
        searchResults = searchResults
    )

    shelfContent.contents?.forEach { content ->
        val renderer = content.musicResponsiveListItemRenderer
        
        // Extraer elementos de búsqueda
        val title = renderer?.flexColumns
            ?.firstOrNull()
            ?.renderer
            ?.text
            ?.runs
            ?.firstOrNull()
            ?.text
        // A row with fewer than two flex columns has no artist line: it reads as "".
        val artist = renderer?.flexColumns
            ?.getOrNull(1)
            ?.renderer
            ?.text
            ?.runs
            ?.map { it.text }
            ?.joinToString("") ?: ""
        // Takes the second thumbnail if there are at least two, else the first. With a list of
        // three, index 1 is used. An empty or absent list leaves thumbnailUrl null.
        val thumbnail = renderer?.thumbnail?.musicThumbnailRenderer?.thumbnail
            ?.thumbnails
            ?.let {
                it.getOrNull(1) ?: it.getOrNull(0)
            }
        val thumbnailUrl = (thumbnail?.url)
        // The playable id sits on the first run of the first flex column, the same run the title
        // comes from, so a row without that run has neither.
        val videoId = renderer
            ?.flexColumns
            ?.firstOrNull()
            ?.renderer
            ?.text
            ?.runs
            ?.firstOrNull()
            ?.navigationEndpoint
            ?.watchEndpoint
            ?.videoId
        // Absent browse ids become "", so the isNotBlank check below needs no null test.
        val browseId = renderer?.navigationEndpoint?.browseEndpoint?.browseId ?: ""
        val pageType = renderer?.navigationEndpoint?.browseEndpoint?.pageType()

        val searchResult = Innertube.SearchDataPage.SearchResult(
            title = title,
            subtitle = artist,
            thumbnailUrl = thumbnailUrl,
            videoId = videoId,
            browseId = browseId,
            pageType = pageType
        )
        
        // A row is kept when it has a non-blank videoId or browseId and is not a podcast show or
        // user channel. For example, a row with videoId null, browseId "" is dropped, and a
        // channel row with a browseId is dropped too.
        if (((videoId?.isNotBlank() == true) || browseId.isNotBlank()) && 
            pageType != "MUSIC_PAGE_TYPE_PODCAST_SHOW_DETAIL_PAGE" && 
            pageType != "MUSIC_PAGE_TYPE_USER_CHANNEL") {
            searchResults.add(searchResult)
        }
    }

    // Only the first continuation entry is read. A missing one leaves the page's continuation
    // null.
    val nextContinuation = shelfContent.continuations
        ?.firstOrNull()
        ?.nextContinuationData
        ?.continuation

    // The runCatching result passes through takeIf: a failure caused by CancellationException
    // makes the whole call return null.
    Innertube.SearchDataPage(
        searchResults = searchResults,
        continuation = nextContinuation
    )
}.takeIf { it.exceptionOrNull() !is CancellationException }

/**
 * Returns a list of pages, one for each section of the first tab, in section order, or an empty
 * list when that tab has no section contents.
 */
suspend fun Innertube.moSearchPage(body: SearchBody?) = runCatching {
    val response = Innertube.client.post("/youtubei/v1/search") {
        setBody(body)
        // X-Goog-FieldMask asks the server to return only the listed fields. Any field read below
        // must be named in this mask, or it arrives absent and the code falls back to its null or
        // "" default.
        header(
            "X-Goog-FieldMask",
            "responseContext.visitorData," +
                    "contents.tabbedSearchResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.header.chipCloudRenderer.chips.chipCloudChipRenderer(text,navigationEndpoint)," +
                    "contents.tabbedSearchResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.musicCardShelfRenderer.title.runs(text,navigationEndpoint)," +
                    "contents.tabbedSearchResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.musicCardShelfRenderer.thumbnailOverlay.musicItemThumbnailOverlayRenderer.content.musicPlayButtonRenderer.playNavigationEndpoint.watchEndpoint.videoId," +
                    "contents.tabbedSearchResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.musicCardShelfRenderer(" +
                    "header.musicCardShelfHeaderBasicRenderer.title.runs.text," +
                    "subtitle.runs.text," +
                    "subtitle.accessibility.accessibilityData.label," +
                    "thumbnail.musicThumbnailRenderer.thumbnail.thumbnails.url" +
                    ")," +
                    "contents.tabbedSearchResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.musicShelfRenderer(" +
                    "contents.musicResponsiveListItemRenderer(" +
                    "thumbnail," +
                    "navigationEndpoint," +
                    "flexColumns.musicResponsiveListItemFlexColumnRenderer.text" +
                    ")," +
                    "bottomText," +
                    "bottomEndpoint," +
                    "continuations" +
                    ")"
        )
    }.body<SearchResponse>()

    val searchPages = mutableListOf<Innertube.SearchDataPage>()
    
    // Procesar resultados tabulados (con diferentes tipos de contenido)
    val tabContents = response.contents?.tabs?.tabs?.firstOrNull()?.tabRenderer?.content?.sectionListRenderer?.contents ?: return@runCatching searchPages

    // These values carry over from one section to the next
    var type = -1
    // A card shelf sets only type and title. Its page therefore repeats the query, params and
    // continuation of the last music shelf before it, or "" if there was none.
    var title = ""
    var query: String? = ""
    var params: String? = ""
    var continuation: String? = ""
    // Every section adds a page, even when it yields no results.
    tabContents.forEach { sectionContent ->
        val searchResults: MutableList<Innertube.SearchDataPage.SearchResult> = mutableListOf()
        val musicCardShelfRenderer = sectionContent.musicCardShelfRenderer
        // A card shelf always gives exactly one result with type 1, and it bypasses the filters
        // used for list rows.
        if (musicCardShelfRenderer != null) {
            // Type 1 marks a card-shelf page and type 2 a list-shelf page. A section before any
            // shelf keeps -1.
            type = 1
            title = musicCardShelfRenderer.header?.musicCardShelfHeaderBasicRenderer?.title?.text() ?: ""
            val resultTitle = musicCardShelfRenderer.title?.runs?.firstOrNull()?.text ?: ""
            val subtitleText = musicCardShelfRenderer.subtitle?.text()
            // Prefers the fourth thumbnail and falls back one index at a time. A list of two gives
            // index 1, and an empty list gives "".
            val thumbnailUrl = musicCardShelfRenderer.thumbnail?.musicThumbnailRenderer?.thumbnail?.thumbnails?.let {
                (it.getOrNull(3) ?: it.getOrNull(2) ?: it.getOrNull(1) ?: it.getOrNull(0))
            }?.url ?: ""

            // Extract videoId from the title's navigationEndpoint.watchEndpoint.videoId
            val videoId = musicCardShelfRenderer.title?.runs?.firstOrNull()?.navigationEndpoint?.watchEndpoint?.videoId ?: ""
            // Extract browseId from navigationEndpoint.browseEndpoint.browseId
            val browseID = musicCardShelfRenderer.title?.runs?.firstOrNull()?.navigationEndpoint?.browseEndpoint?.browseId
            // Unlike list rows, a card's videoId defaults to "" rather than null, while its
            // browseId and pageType may stay null.
            val pageType = musicCardShelfRenderer.title?.runs?.firstOrNull()?.navigationEndpoint?.browseEndpoint?.pageType()
            
            val searchResult = Innertube.SearchDataPage.SearchResult(
                title = resultTitle,
                subtitle = subtitleText,
                thumbnailUrl = thumbnailUrl,
                videoId = videoId,
                browseId = browseID,
                pageType = pageType
            )
            searchResults.add(searchResult)
        } else {
            // A section with neither renderer adds nothing here. It still produces a page below
            // with the previous type and title and no results.
            sectionContent.musicShelfRenderer?.let { musicShelfRenderer ->
                type = 2
                // The shelf's bottomText becomes the page title.
                title = musicShelfRenderer.bottomText?.text() ?: ""
                query = musicShelfRenderer.navigationEndpoint?.searchEndpoint?.query ?: ""
                params = musicShelfRenderer.navigationEndpoint?.searchEndpoint?.params ?: ""
                // These four values overwrite the carried state, so each later card page reuses
                // them.
                continuation = musicShelfRenderer.continuations?.firstOrNull()?.nextContinuationData?.continuation ?: ""
                musicShelfRenderer.contents?.forEach { contents ->
                    val renderer = contents.musicResponsiveListItemRenderer
                    val resultTitle = renderer?.flexColumns
                        ?.firstOrNull()
                        ?.renderer
                        ?.text
                        ?.runs
                        ?.firstOrNull()
                        ?.text
                    val artist = renderer?.flexColumns
                        ?.getOrNull(1)
                        ?.renderer
                        ?.text
                        ?.runs
                        ?.map { it.text }
                        ?.joinToString("") ?: ""
                    // Same pick as in the continuation overload: second thumbnail, else first,
                    // else null.
                    val thumbnailUrl = renderer?.thumbnail?.musicThumbnailRenderer?.thumbnail
                        ?.thumbnails
                        ?.let { (it.getOrNull(1) ?: it.getOrNull(0))?.url }
                    val videoId = renderer?.flexColumns
                        ?.firstOrNull()
                        ?.renderer
                        ?.text
                        ?.runs
                        ?.firstOrNull()
                        ?.navigationEndpoint
                        ?.watchEndpoint
                        ?.videoId
                    // Here the browse id comes from the row's own navigationEndpoint, not from a
                    // flex-column run as the videoId does.
                    val browseID = renderer?.navigationEndpoint?.browseEndpoint?.browseId ?: ""
                    val pageType = renderer?.navigationEndpoint?.browseEndpoint?.pageType()
                    val searchResult = Innertube.SearchDataPage.SearchResult(
                        title = resultTitle,
                        subtitle = artist,
                        thumbnailUrl = thumbnailUrl,
                        videoId = videoId,
                        browseId = browseID,
                        pageType = pageType
                    )
                    // Beyond the continuation overload's filter, a row with a page type must also
                    // be in TypeUtil.supportedPageTypes. A row with no page type is always kept
                    // once it passes the id check.
                    if (((videoId?.isNotBlank() == true) || browseID.isNotBlank()) && 
                        pageType != "MUSIC_PAGE_TYPE_PODCAST_SHOW_DETAIL_PAGE" && 
                        pageType != "MUSIC_PAGE_TYPE_USER_CHANNEL"
                    ) {
                        // return@forEach targets the inner loop over rows, so it only moves on to
                        // the next row.
                        if (pageType == null || pageType.isEmpty()) {
                            searchResults.add(searchResult)
                            return@forEach
                        }
                        if (TypeUtil.supportedPageTypes.contains(pageType)) {
                            searchResults.add(searchResult)
                            return@forEach
                        }
                    }
                }
            }
        }
        // The page takes whatever type, title, query, params and continuation hold now, including
        // values left from earlier sections.
        searchPages.add(
            Innertube.SearchDataPage(
                type = type,
                title = title,
                searchResults = searchResults,
                query = query,
                params = params,
                continuation = continuation
            )
        )
    }
    searchPages
}.takeIf { it.exceptionOrNull() !is CancellationException }
