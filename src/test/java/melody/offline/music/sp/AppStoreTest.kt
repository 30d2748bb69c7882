/*
 * Checks AppStore's defaults, and that its setters write to the SharedPreferences file
 * music_oo_app, which a fresh AppStore reads back.
 */
package melody.offline.music.sp

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStoreTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test fun valuesPersistUnderTheirKeysWithDefaults() {
        val store = AppStore(app)
        assertEquals(0, store.playMusicMode)
        assertEquals(true, store.shouldEnterMusicPage)
        store.playMusicMode = 2
        store.searchHistoryStore = "a,b"
        store.showRateDialogTime = 42L
        val prefs = app.getSharedPreferences("music_oo_app", Context.MODE_PRIVATE)
        // Using -1 as the fallback makes an absent key fail instead of match.
        assertEquals(2, prefs.getInt("play_music_mode", -1))
        // New instances show the values come from the preferences, not from fields of the first
        // store.
        assertEquals("a,b", AppStore(app).searchHistoryStore)
        assertEquals(42L, AppStore(app).showRateDialogTime)
    }
}
