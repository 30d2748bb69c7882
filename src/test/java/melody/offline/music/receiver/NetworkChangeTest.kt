/*
 * Sends the connectivity broadcast that the app's receiver listens for, then idles the main looper
 * so the receiver runs. With a network and a switch naming this build's version code, the receiver
 * sets the AppStore flag and starts PrimaryActivity. With no active network it clears the flag and
 * starts nothing.
 */
package melody.offline.music.receiver

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import melody.offline.music.App
import melody.offline.music.activity.PrimaryActivity
import melody.offline.music.http.getVersionCode
import melody.offline.music.sp.AppStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 27: the connectivity receiver the app registers at start. */
@RunWith(RobolectricTestRunner::class)
class NetworkChangeTest {
    @Test
    fun aChangeWithTheSwitchOnOpensTheMainScreenAndNoNetworkTurnsItOff() {
        val app = App.instance
        val store = AppStore(app)
        store.shouldEnterMusicPageJson = """{"versionCode": ${getVersionCode(app)}, "enter": true}"""
        // Starting from false means the true checked below can only come from the receiver.
        store.shouldEnterMusicPage = false
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(store.shouldEnterMusicPage)
        assertEquals(PrimaryActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(store.shouldEnterMusicPage)
        // This is null because the earlier start was already taken off the queue above.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
