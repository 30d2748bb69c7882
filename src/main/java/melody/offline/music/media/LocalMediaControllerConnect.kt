package melody.offline.music.media

import android.content.Context

/**
 * Connects [LocalMediaControllerManager] to the playback service (its own controller, beside
 * [MediaControllerManager]'s), once; a controller that lost its connection is replaced.
 */
suspend fun LocalMediaControllerManager.connect(context: Context) {
    if (getMediaController() != null) return
    mediaController?.release()
    val controller = MediaControllerUtils.buildController(context)
    if (getMediaController() != null) controller.release() else mediaController = controller
}
