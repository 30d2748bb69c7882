/*
 * Decodes a shelf's header title and its items, with every field null when its key is absent.
 */
package melody.offline.music.innertube.models

import kotlinx.serialization.Serializable

/** A titled row of cards or songs. */
@Serializable
data class MusicCarouselShelfRenderer(
    val header: Header? = null,
    val contents: List<Content>? = null
) {
    @Serializable
    data class Header(
        val musicCarouselShelfBasicHeaderRenderer: TitleHolder? = null
    )

    /**
     * An item decodes whichever of the two renderers is present; the absent one is null.
     */
    @Serializable
    data class Content(
        val musicTwoRowItemRenderer: MusicTwoRowItemRenderer? = null,
        val musicResponsiveListItemRenderer: MusicResponsiveListItemRenderer? = null
    )
}
