package melody.offline.music.util

import melody.offline.music.object_new.MusicTypes

/** The catalogue item types the app shows. */
object TypeUtil {
    /** Song (video) and page types a home shelf may start with. */
    val supportedTypes: List<String> = MusicTypes.musicTypeNames

    /** The page types a search row may open. */
    val supportedPageTypes: List<String> = MusicTypes.musicTypeNames.filter { it.startsWith("MUSIC_PAGE_TYPE_") }
}
