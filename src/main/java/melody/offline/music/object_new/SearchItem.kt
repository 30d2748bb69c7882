/*
 * Holds no state: toString returns the same text every time, with all fields null. Equals accepts
 * any object whose runtime class is exactly SearchItem.
 */
package melody.offline.music.object_new

class SearchItem {
    override fun toString(): String {
        return "SearchItem(bestResults=null, multimediaItem=null, playlistItem=null, headerItems=null, browseItems=null)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return true
    }

    override fun hashCode(): Int {
        throw NullPointerException()
    }
}
