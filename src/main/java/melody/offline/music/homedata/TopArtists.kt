/*
 * Holds one shared list of artist entries, each with a browse id, name, subscription text and
 * thumbnail.
 */
package melody.offline.music.homedata

class TopArtists {
    companion object {

        val artists = ArrayList< ArtistItem>()

        data class ArtistItem(
            val browseId: String,
            val name: String,
            val subscription: String,
            val thumbnail: String
        )
    }
}
