package melody.offline.music.viewmode

import melody.offline.music.bean.PlaylistItem
import melody.offline.music.innertube.Innertube

/**
 * Shared across the process; baseHomePage starts null and items may be set to null.
 */
object HomeDataObject {
    var baseHomePage: Innertube.BaseHomePage? = null
    var items: MutableList<Item>? = mutableListOf()

    class Item {
        var homePage: Innertube.HomePage? = null
        var playlistItems: List<PlaylistItem>? = null
    }
}
