package melody.offline.music.innertube.requests

import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import kotlin.coroutines.cancellation.CancellationException
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.models.BrowseResponse
import melody.offline.music.innertube.models.PlayerResponse
import melody.offline.music.innertube.models.SearchSuggestionsResponse
import melody.offline.music.innertube.models.bodies.BrowseBody
import melody.offline.music.innertube.models.bodies.PlayerBody
import melody.offline.music.innertube.models.bodies.SearchBody
import melody.offline.music.innertube.models.bodies.SearchSuggestionsBody

/** The moods and genres buttons, each with the page it opens. */
suspend fun Innertube.moodAndGenres(): Result<Innertube.MoodGenre>? = runCatching {
    val response = client.post("/youtubei/v1/browse") {
        setBody(BrowseBody(browseId = "FEmusic_moods_and_genres"))
    }.body<BrowseResponse>()
    val buttons = response.contents?.tabs?.tabs?.firstOrNull()?.tabRenderer?.content?.sectionListRenderer?.contents
        ?.flatMap { it.gridRenderer?.items.orEmpty() }?.mapNotNull { it.musicNavigationButtonRenderer }
    Innertube.MoodGenre(ArrayList(buttons.orEmpty().mapNotNull { button ->
        Innertube.MoodGenreItem(
            button.buttonText?.runs?.firstOrNull()?.text ?: return@mapNotNull null,
            button.solid?.leftStripeColor ?: 0L,
            button.clickCommand?.browseEndpoint?.browseId,
            button.clickCommand?.browseEndpoint?.params
        )
    }))
}.takeIf { it.exceptionOrNull() !is CancellationException }

/** A mood or genre page: its title and playlists, read like an artist's "more" page. */
suspend fun Innertube.moodGenrePage(browseId: String, params: String?) =
    moSingerDetailsMorePage(BrowseBody(browseId = browseId, params = params))

/** The first page of one search section (the query and params of its "more" link). */
suspend fun Innertube.moSearchSectionPage(query: String?, params: String?): Result<Innertube.SearchDataPage?>? =
    moSearchPage(SearchBody(query = query, params = params))?.map { it.firstOrNull() }

/** Suggestions for what has been typed so far. */
suspend fun Innertube.searchSuggestions(input: String): Result<List<String>>? = runCatching {
    client.post("/youtubei/v1/music/get_search_suggestions") {
        setBody(SearchSuggestionsBody(input = input))
    }.body<SearchSuggestionsResponse>().contents?.firstOrNull()?.searchSuggestionsSectionRenderer?.contents
        ?.mapNotNull { it.searchSuggestionRenderer?.suggestion?.text() }.orEmpty()
}.takeIf { it.exceptionOrNull() !is CancellationException }

/** Whether a song plays, which song the answer is for, and its streams. */
suspend fun Innertube.player(videoId: String): Result<PlayerResponse>? = runCatching {
    client.post("/youtubei/v1/player") { setBody(PlayerBody(videoId = videoId)) }.body<PlayerResponse>()
}.takeIf { it.exceptionOrNull() !is CancellationException }

/** The URL of the best audio stream, or null when there is none. */
fun PlayerResponse.audioUrl(): String? = streamingData?.adaptiveFormats
    ?.filter { it.mimeType?.startsWith("audio/") == true && it.url != null }
    ?.maxByOrNull { it.bitrate ?: 0L }?.url
