/*
 * Holds no state: toString returns one fixed text, with every nullable field null and both flags
 * false. Equals accepts any object whose runtime class is exactly MultimediaItem.
 */
package melody.offline.music.object_new

class MultimediaItem {
    override fun toString(): String {
        return "MultimediaItem(playlistId=null, videoId=null, title=null, desc=null, thumbnail=null, type=null, artistId=null, relatedId=null, bytesDownloaded=null, size=null, isOffline=false, isFavorite=false)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null other gives a null class here, so it never matches.
        if (javaClass != other?.javaClass) return false
        return true
    }

    override fun hashCode(): Int {
        throw NullPointerException()
    }
}
