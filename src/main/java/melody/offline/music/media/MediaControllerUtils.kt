package melody.offline.music.media

import android.content.ComponentName
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import kotlinx.coroutines.suspendCancellableCoroutine
import melody.offline.music.service.PlaybackService
import java.util.concurrent.ExecutionException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Connects MediaControllers of the app to [PlaybackService]. */
object MediaControllerUtils {

    /** Builds a new controller connected to the playback service; throws if it can't connect. */
    suspend fun buildController(context: Context): MediaController {
        val app = context.applicationContext
        val token = SessionToken(app, ComponentName(app, PlaybackService::class.java))
        val future = MediaController.Builder(app, token).buildAsync()
        return suspendCancellableCoroutine { cont ->
            future.addListener({
                try {
                    cont.resume(future.get())
                } catch (e: ExecutionException) {
                    cont.resumeWithException(e.cause ?: e)
                }
            }, ContextCompat.getMainExecutor(app))
            cont.invokeOnCancellation { MediaController.releaseFuture(future) }
        }
    }

    /**
     * The controller of [MediaControllerManager], connected once and then shared; a controller
     * that lost its connection is replaced.
     */
    suspend fun connect(context: Context): MediaController {
        MediaControllerManager.getActiveController()?.let { return it }
        MediaControllerManager.mediaController?.release()
        val controller = buildController(context)
        // Another caller may have connected while this one waited: keep the first.
        MediaControllerManager.getActiveController()?.let {
            controller.release()
            return it
        }
        MediaControllerManager.mediaController = controller
        return controller
    }
}
