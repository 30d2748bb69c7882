package melody.offline.music.innertube.models

import kotlinx.serialization.Serializable

/** A text made of runs, each run optionally leading somewhere. */
@Serializable
data class Runs(
    val runs: List<Run>? = null
) {
    /** The texts of all runs joined, or null when there are no runs. */
    fun text(): String? = runs?.joinToString("") { it.text.orEmpty() }

    /** text() read as a property (MoPlaylistPage). */
    val text: String? get() = text()

    @Serializable
    data class Run(
        val text: String? = null,
        val navigationEndpoint: NavigationEndpoint? = null
    )
}
