package melody.offline.music.activity

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch
import melody.offline.music.media.MediaControllerUtils
import melody.offline.music.view.MusicPlayerView

/**
 * Connects the screen to the playback service: sets [MoBaseActivity.mediaController] and keeps a
 * [ScreenPlayerListener] on it until the screen is destroyed.
 */
fun MoBaseActivity.connectPlayer() {
    launch {
        val controller = MediaControllerUtils.connect(this@connectPlayer)
        mediaController = controller
        val listener = ScreenPlayerListener(this@connectPlayer)
        controller.addListener(listener)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                controller.removeListener(listener)
            }
        })
    }
}

/** Shows the mini player in [header], following the playback service's controller. */
fun MoBaseActivity.bindHeader(header: ViewGroup) {
    if (header.tag is MusicPlayerView) return
    val view = MusicPlayerView(this, header)
    launch {
        view.attach(MediaControllerUtils.connect(this@bindHeader))
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = view.detach()
        })
    }
}
