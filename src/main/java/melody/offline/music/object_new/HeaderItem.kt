/*
 * Immutable triple of strings; as a data class, its equality and hashing compare all three.
 */
package melody.offline.music.object_new

data class HeaderItem(
    val title: String,
    val query: String,
    val params: String
)
