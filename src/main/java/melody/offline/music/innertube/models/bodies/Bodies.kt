package melody.offline.music.innertube.models.bodies

import kotlinx.serialization.Serializable
import melody.offline.music.innertube.models.Context

/** Asks for a page (browseId, optionally narrowed by params). */
@Serializable
data class BrowseBody(
    val context: Context = Context.defaultContext,
    val browseId: String? = null,
    val params: String? = null
)

/** Asks for the results of a query (params picks one section). */
@Serializable
data class SearchBody(
    val context: Context = Context.defaultContext,
    val query: String? = null,
    val params: String? = null
)

/** Asks for the next page of a list, by the token the previous page gave. */
@Serializable
data class ContinuationBody(
    val continuation: String,
    val context: Context = Context.defaultContext
)

/** Asks for the queue that plays after a song (or in a playlist). */
@Serializable
data class NextBody(
    val context: Context = Context.defaultContext,
    val videoId: String? = null,
    val playlistId: String? = null,
    val playlistSetVideoId: String? = null,
    val params: String? = null
)

/** Asks for a song's playability and stream. */
@Serializable
data class PlayerBody(
    val context: Context = Context.defaultContext,
    val videoId: String
)

/** Asks for search suggestions for what was typed so far. */
@Serializable
data class SearchSuggestionsBody(
    val context: Context = Context.defaultContext,
    val input: String
)
