package melody.offline.music.innertube.models

import kotlinx.serialization.Serializable

/**
 * Runs defaults to null; each Run still needs its text key present.
 */
@Serializable
data class ButtonText(
    val runs: List<Run>? = null
) {
    @Serializable
    data class Run(
        val text: String?
    )
}
