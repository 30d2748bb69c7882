package melody.offline.music.innertube.models

import kotlinx.serialization.Serializable

/** A page's list of sections, with the token of its next page. */
@Serializable
data class SectionListRenderer(
    val contents: List<Section>? = null,
    val continuations: List<Continuation>? = null
) {
    @Serializable
    data class Section(
        val musicCarouselShelfRenderer: MusicCarouselShelfRenderer? = null,
        val musicShelfRenderer: MusicShelfRenderer? = null,
        val gridRenderer: GridRenderer? = null,
        val musicResponsiveHeaderRenderer: MusicResponsiveHeaderRenderer? = null,
        val musicCardShelfRenderer: MusicCardShelfRenderer? = null
    )
}

@Serializable
data class GridRenderer(
    val header: GridHeader? = null,
    val items: List<Item>? = null
) {
    @Serializable
    data class GridHeader(val gridHeaderRenderer: TitleHolder? = null)

    @Serializable
    data class Item(
        val musicTwoRowItemRenderer: MusicTwoRowItemRenderer? = null,
        val musicNavigationButtonRenderer: MusicNavigationButtonRenderer? = null
    )
}

/** A mood or genre button: its name, its colour and the page it opens. */
@Serializable
data class MusicNavigationButtonRenderer(
    val buttonText: ButtonText? = null,
    val solid: Solid? = null,
    val clickCommand: ClickCommand? = null
) {
    @Serializable
    data class Solid(val leftStripeColor: Long? = null)
}

@Serializable
data class TitleHolder(val title: Runs? = null)

/** A continuation token. */
@Serializable
data class Continuation(
    val nextContinuationData: Data? = null
) {
    @Serializable
    data class Data(
        val continuation: String? = null,
        val clickTrackingParams: String? = null
    )
}

/** A list of rows; on search pages bottomText names it and bottomEndpoint searches it alone. */
@Serializable
data class MusicShelfRenderer(
    val title: Runs? = null,
    val bottomText: Runs? = null,
    @kotlinx.serialization.SerialName("bottomEndpoint")
    val navigationEndpoint: NavigationEndpoint? = null,
    val contents: List<Content>? = null,
    val continuations: List<Continuation>? = null
) {
    @Serializable
    data class Content(
        val musicResponsiveListItemRenderer: MusicResponsiveListItemRenderer? = null
    )
}

/** A further page of a shelf's rows. */
@Serializable
data class MusicShelfContinuation(
    val contents: List<MusicShelfRenderer.Content>? = null,
    val continuations: List<Continuation>? = null
)

/** The continuation answers: a shelf's, a playlist's, a page's sections or the play queue. */
@Serializable
data class ContinuationContents(
    val musicShelfContinuation: MusicShelfContinuation? = null,
    val musicPlaylistShelfContinuation: MusicShelfContinuation? = null,
    val sectionListContinuation: SectionListRenderer? = null,
    val playlistPanelContinuation: PlaylistPanelRenderer? = null
)
