/*
 * Serializable button model carrying a navigation endpoint that may decode as null.
 */
package melody.offline.music.innertube.models

import kotlinx.serialization.Serializable

@Serializable
data class ButtonRenderer(
    val navigationEndpoint: NavigationEndpoint?
)
