/*
 * Decodes the picture sizes of an item. SongItem.from takes the first thumbnail as the small one
 * and the last as the big one, and card converters take the first.
 */
package melody.offline.music.innertube.models

import kotlinx.serialization.Serializable

@Serializable
data class Thumbnail(
    val url: String? = null,
    val width: Int? = null,
    val height: Int? = null
)

/** musicThumbnailRenderer.thumbnail.thumbnails, the picture sizes of an item. */
@Serializable
data class ThumbnailRenderer(
    val musicThumbnailRenderer: MusicThumbnailRenderer? = null
) {
    @Serializable
    data class MusicThumbnailRenderer(
        val thumbnail: Thumbnails? = null
    )

    @Serializable
    data class Thumbnails(
        val thumbnails: List<Thumbnail>? = null
    )
}
