/*
 * Serializable click command; browseEndpoint is non-null without a default, so decoding needs that
 * object present.
 */
package melody.offline.music.innertube.models

import kotlinx.serialization.Serializable

@Serializable
data class ClickCommand(
    val browseEndpoint: BrowseEndpoint
)
