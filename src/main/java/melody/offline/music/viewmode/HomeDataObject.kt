package melody.offline.music.viewmode

import melody.offline.music.innertube.Innertube

/**
 * Shared across the process; baseHomePage starts null and homeItems entries may be null.
 */
object HomeDataObject {
    var baseHomePage: Innertube.BaseHomePage? = null
    var homeItems = mutableListOf<Any?>()

    class Item {
        var homePage: Innertube.HomePage? = null
        var sections: List<Any?>? = null
    }
}
