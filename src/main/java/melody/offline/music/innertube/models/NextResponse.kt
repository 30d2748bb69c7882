/*
 * Decodes the answers to the next, player and get_search_suggestions calls. Every property is
 * nullable with a null default, so a missing key gives null instead of a decoding failure, and the
 * request functions walk down the tree with safe calls. The next answer nests its tabs under
 * Contents.WatchNext and TabbedRenderer. The queue is a PlaylistPanelRenderer whose rows
 * SongItem.from turns into songs, and whose continuations hold the token that fetchContinuation
 * sends back.
 */
package melody.offline.music.innertube.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The answer to next: tabs with the play queue and the related page's endpoint. */
@Serializable
data class NextResponse(
    val responseContext: ResponseContext? = null,
    val contents: Contents? = null,
    val continuationContents: ContinuationContents? = null
) {
    /**
     * SerialName maps the long JSON key to watchNext. The property can be renamed freely, but the
     * key string must match the JSON.
     */
    @Serializable
    data class Contents(
        @SerialName("singleColumnMusicWatchNextResultsRenderer")
        val watchNext: WatchNext? = null
    ) {
        @Serializable
        data class WatchNext(val tabbedRenderer: TabbedRenderer? = null)

        @Serializable
        data class TabbedRenderer(val watchNextTabbedResultsRenderer: Tabs? = null)
    }
}

/**
 * Reached through a tab's content. fetchNext reads only the first tab's queue.
 */
@Serializable
data class MusicQueueRenderer(val content: Content? = null) {
    @Serializable
    data class Content(val playlistPanelRenderer: PlaylistPanelRenderer? = null)
}

/** The play queue: songs, the playlist they play in and the token of the next part. */
@Serializable
data class PlaylistPanelRenderer(
    val playlistId: String? = null,
    val contents: List<Content>? = null,
    val continuations: List<Continuation>? = null
) {
    /**
     * A row without a video renderer is dropped by toItemsPage.
     */
    @Serializable
    data class Content(val playlistPanelVideoRenderer: PlaylistPanelVideoRenderer? = null)
}

/**
 * longBylineText mixes artist runs, album runs and plain runs. SongItem.from tells them apart by
 * their browse page type.
 */
@Serializable
data class PlaylistPanelVideoRenderer(
    val title: Runs? = null,
    val longBylineText: Runs? = null,
    val lengthText: Runs? = null,
    val thumbnail: ThumbnailRenderer.Thumbnails? = null,
    val navigationEndpoint: NavigationEndpoint? = null
)

/** The answer to player: whether the song plays, which song it is and where its audio is. */
@Serializable
data class PlayerResponse(
    val playabilityStatus: PlayabilityStatus? = null,
    val videoDetails: VideoDetails? = null,
    val streamingData: StreamingData? = null
) {
    /**
     * fetchPlayback treats any status other than "OK" as unplayable and uses reason as the error
     * message.
     */
    @Serializable
    data class PlayabilityStatus(val status: String? = null, val reason: String? = null)

    /**
     * fetchPlayback compares videoId with the id it asked for and rejects an answer about another
     * song.
     */
    @Serializable
    data class VideoDetails(val videoId: String? = null, val title: String? = null, val lengthSeconds: String? = null)

    /**
     * expiresInSeconds and contentLength stay strings, as the JSON sends them. audioUrl ranks
     * formats by bitrate and counts a missing bitrate as 0.
     */
    @Serializable
    data class StreamingData(val expiresInSeconds: String? = null, val adaptiveFormats: List<Format>? = null) {
        @Serializable
        data class Format(
            val itag: Int? = null,
            val url: String? = null,
            val mimeType: String? = null,
            val bitrate: Long? = null,
            val contentLength: String? = null
        )
    }
}

/** The answer to get_search_suggestions. */
@Serializable
data class SearchSuggestionsResponse(val contents: List<Content>? = null) {
    /**
     * searchSuggestions reads only the first Content's section.
     */
    @Serializable
    data class Content(val searchSuggestionsSectionRenderer: Section? = null)

    @Serializable
    data class Section(val contents: List<Item>? = null)

    @Serializable
    data class Item(val searchSuggestionRenderer: Suggestion? = null)

    @Serializable
    data class Suggestion(val suggestion: Runs? = null, val navigationEndpoint: NavigationEndpoint? = null)
}
