package melody.offline.music.innertube.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/** A list row: title, artist and album columns, duration, picture and where it leads. */
@Serializable
data class MusicResponsiveListItemRenderer(
    val flexColumns: List<FlexColumn>? = null,
    val fixedColumns: List<FlexColumn>? = null,
    val thumbnail: ThumbnailRenderer? = null,
    val navigationEndpoint: NavigationEndpoint? = null
) {
    @OptIn(ExperimentalSerializationApi::class)
    @Serializable
    data class FlexColumn(
        @JsonNames("musicResponsiveListItemFixedColumnRenderer")
        val musicResponsiveListItemFlexColumnRenderer: TextHolder? = null
    ) {
        val renderer: TextHolder? get() = musicResponsiveListItemFlexColumnRenderer

        @Serializable
        data class TextHolder(val text: Runs? = null)
    }
}

/** A card: title, subtitle, picture and where it leads. */
@Serializable
data class MusicTwoRowItemRenderer(
    val title: Runs? = null,
    val subtitle: Runs? = null,
    val thumbnailRenderer: ThumbnailRenderer? = null,
    val navigationEndpoint: NavigationEndpoint? = null
)

/** The head of an album or playlist page. */
@Serializable
data class MusicResponsiveHeaderRenderer(
    val title: Runs? = null,
    val subtitle: Runs? = null,
    val secondSubtitle: Runs? = null,
    val straplineTextOne: Runs? = null,
    val thumbnail: ThumbnailRenderer? = null,
    val description: Description? = null
) {
    @Serializable
    data class Description(val musicDescriptionShelfRenderer: Shelf? = null) {
        @Serializable
        data class Shelf(val description: Runs? = null)
    }
}

/** The top result card of a search. */
@Serializable
data class MusicCardShelfRenderer(
    val header: Header? = null,
    val title: Runs? = null,
    val subtitle: Runs? = null,
    val thumbnail: ThumbnailRenderer? = null
) {
    @Serializable
    data class Header(val musicCardShelfHeaderBasicRenderer: TitleHolder? = null)
}
