package melody.offline.music.activity

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch
import melody.offline.music.media.MediaControllerUtils

/**
 * Connects the screen to the playback service: sets [MoBaseActivity.mediaController] and keeps a
 * [MoBaseActivityPlayerListener1] on it until the screen is destroyed.
 */
fun MoBaseActivity.connectPlayer() {
    launch {
        val controller = MediaControllerUtils.connect(this@connectPlayer)
        mediaController = controller
        val listener = MoBaseActivityPlayerListener1(this@connectPlayer)
        controller.addListener(listener)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                controller.removeListener(listener)
            }
        })
    }
}
