package melody.offline.music.player

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.media3.session.MediaSessionService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import melody.offline.music.service.PlaybackService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test side of the player part: Robolectric hands bindService the real service's binder. */
object PlayerTestSupport {
    private var running: org.robolectric.android.controller.ServiceController<PlaybackService>? = null

    fun bindPlaybackService(): PlaybackService {
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(PlaybackService::class.java).create().also { running = it }.get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PlaybackService::class.java),
            service.onBind(Intent(MediaSessionService.SERVICE_INTERFACE))
        )
        return service
    }

    /** Releases the app's controller and destroys the service (sessions are process-wide). */
    fun release() {
        melody.offline.music.media.MediaControllerManager.mediaController?.release()
        melody.offline.music.media.MediaControllerManager.mediaController = null
        running?.destroy()
        running = null
    }

    /** Releases the local sounds' controller and forgets the playing file (process-wide), then [release]. */
    fun releaseLocal() {
        melody.offline.music.media.LocalMediaControllerManager.mediaController?.release()
        melody.offline.music.media.LocalMediaControllerManager.mediaController = null
        melody.offline.music.media.LocalMediaControllerManager.currentFilePath = ""
        release()
    }

    /** A validated network: the download manager waits for one, as on a device. */
    fun validatedNetwork() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)!!
        val caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Runs the main looper (and lets the player's threads work) until [done] or [seconds] pass. */
    fun idleUntil(seconds: Long = 10, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        return true
    }

    /** Runs [block] on the main looper's dispatcher, idling the looper until it completes. */
    fun <T> onMain(seconds: Long = 10, block: suspend CoroutineScope.() -> T): T {
        val result = CoroutineScope(Dispatchers.Main).async(block = block)
        check(idleUntil(seconds) { result.isCompleted }) { "timed out" }
        return runBlocking { result.await() }
    }
}
