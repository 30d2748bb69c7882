package melody.offline.music.innertube.models

import kotlinx.serialization.Serializable

/**
 * Runs defaults to null; each NText still needs its text key present.
 */
@Serializable
data class ButtonText(
    val runs: List<NText>? = null
) {
    @Serializable
    data class NText(
        val text: String?
    )
}
