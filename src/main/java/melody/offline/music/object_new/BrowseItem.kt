/*
 * Holds no state: toString returns one fixed text that lists every field as null, and equals
 * counts any two BrowseItem references as equal.
 */
package melody.offline.music.object_new

class BrowseItem {
    override fun toString(): String {
        return "BrowseItem(title=null, browseId=null, params=null, mediaList=null, playList=null, artistList=null, imgMediaList=null)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrowseItem) return false
        return true
    }

    override fun hashCode(): Int {
        throw NullPointerException()
    }
}
