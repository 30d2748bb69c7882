/*
 * Holds kotlinx serialization models for browse, first-page search and continuation answers. Every
 * field is nullable and defaults to null, so a missing key decodes as null and callers null-check
 * each level. SerialName maps JSON keys onto shorter property names, letting the search and
 * single-column browse answers share the Tabs type.
 */
package melody.offline.music.innertube.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only visitorData is decoded from an answer's context.
 */
@Serializable
data class ResponseContext(val visitorData: String? = null)

/** Tabs of a page. */
@Serializable
data class Tabs(val tabs: List<Tab>? = null)

/**
 * A tab's content holds a section list, a queue, or neither.
 */
@Serializable
data class Tab(val tabRenderer: TabRenderer? = null) {
    @Serializable
    data class TabRenderer(
        val title: String? = null,
        val content: Content? = null,
        val endpoint: NavigationEndpoint? = null
    ) {
        @Serializable
        data class Content(
            val sectionListRenderer: SectionListRenderer? = null,
            val musicQueueRenderer: MusicQueueRenderer? = null
        )
    }
}

/** The answer to a browse: home, artist, album, playlist, mood pages and their continuations. */
@Serializable
data class BrowseResponse(
    val responseContext: ResponseContext? = null,
    val header: Header? = null,
    val contents: Contents? = null,
    val continuationContents: ContinuationContents? = null
) {
    /**
     * Either header kind may be present; whichever is absent decodes as null.
     */
    @Serializable
    data class Header(
        val musicImmersiveHeaderRenderer: MusicImmersiveHeaderRenderer? = null,
        val musicHeaderRenderer: TitleHolder? = null
    )

    @Serializable
    data class MusicImmersiveHeaderRenderer(
        val title: Runs? = null,
        val thumbnail: ThumbnailRenderer? = null,
        val description: Runs? = null
    )

    /**
     * The JSON key singleColumnBrowseResultsRenderer decodes into tabs, using the same Tabs type
     * as search.
     */
    @Serializable
    data class Contents(
        @SerialName("singleColumnBrowseResultsRenderer")
        val tabs: Tabs? = null,
        val twoColumnBrowseResultsRenderer: TwoColumnBrowseResultsRenderer? = null
    )

    /**
     * A two-column page keeps its tabs and a separate section list of secondary contents.
     */
    @Serializable
    data class TwoColumnBrowseResultsRenderer(
        val tabs: List<Tab>? = null,
        val secondaryContents: SecondaryContents? = null
    ) {
        @Serializable
        data class SecondaryContents(val sectionListRenderer: SectionListRenderer? = null)
    }
}

/** The answer to a search's first page. */
@Serializable
data class SearchResponse(
    val responseContext: ResponseContext? = null,
    val contents: Contents? = null
) {
    /**
     * The JSON key tabbedSearchResultsRenderer decodes into tabs, the same type as a browse page's
     * single column.
     */
    @Serializable
    data class Contents(
        @SerialName("tabbedSearchResultsRenderer")
        val tabs: Tabs? = null
    )
}

/** The answer to a continuation request. */
@Serializable
data class ContinuationResponse(
    val responseContext: ResponseContext? = null,
    val continuationContents: ContinuationContents? = null
)
