/*
 * Serializable browse target; missing browseId or params keys decode as null.
 */
package melody.offline.music.innertube.models

import kotlinx.serialization.Serializable

@Serializable
data class BrowseEndpoint(
    val browseId: String? = null,
    val params: String? = null
)
