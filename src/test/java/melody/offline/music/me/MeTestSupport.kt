package melody.offline.music.me

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import melody.offline.music.activity.MoBaseActivity
import org.robolectric.Shadows.shadowOf

/** Builds a screen of the base activity, its player connection served by the real service. */
fun <T : MoBaseActivity> screen(type: Class<T>, intent: android.content.Intent? = null): T {
    melody.offline.music.player.PlayerTestSupport.bindPlaybackService()
    return org.robolectric.Robolectric.buildActivity(type, intent?.setClass(org.robolectric.RuntimeEnvironment.getApplication(), type)).setup().get()
}

/** A bare screen to host the base activity's sheets. */
class MeTestActivity : MoBaseActivity()

/** Runs [block] on the main dispatcher and turns the main looper until it ends (Room works on its own threads). */
fun drive(block: suspend CoroutineScope.() -> Unit) {
    var failure: Throwable? = null
    val job = CoroutineScope(Dispatchers.Main).launch { try { block() } catch (t: Throwable) { failure = t } }
    val end = System.currentTimeMillis() + 10_000
    while (!job.isCompleted && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    failure?.let { throw it }
    check(job.isCompleted) { "timed out" }
}

/** Turns the main looper (letting Room's threads work) until [done] holds, or fails after 10 s. */
fun until(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** Leaves the process-wide tables as other tests expect them: [ids] neither liked nor downloaded. */
fun forget(vararg ids: String) = drive {
    val liked = melody.offline.music.App.favoriteDBManager()
    liked.getAllFavorites().filter { it.videoId in ids }.forEach { liked.updateFavorite(it.apply { isFavorite = false }) }
    val offline = melody.offline.music.App.offlineDBManager()
    offline.getAllOffline().filter { it.videoId in ids }.forEach { offline.deleteOffline(it) }
}
