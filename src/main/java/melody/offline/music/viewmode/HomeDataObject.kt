package melody.offline.music.viewmode

import melody.offline.music.bean.PlaylistItem
import melody.offline.music.innertube.Innertube

/**
 * Shared across the process; baseHomePage starts null and homeItems may be set to null.
 */
object HomeDataObject {
    var baseHomePage: Innertube.BaseHomePage? = null
    var homeItems: MutableList<Item>? = mutableListOf()
    var data by ::baseHomePage
    var items by ::homeItems
    var dataList by ::homeItems

    class Item {
        var homePage: Innertube.HomePage? = null
        var playlistItems: List<PlaylistItem>? = null
    }
}
