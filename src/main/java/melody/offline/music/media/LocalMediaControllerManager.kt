package melody.offline.music.media

import android.content.Context
import android.net.Uri
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.session.MediaController
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.activity.PlayDetailsActivity
import melody.offline.music.bean.Audio
import melody.offline.music.bean.CurrentPlayingAudio
import melody.offline.music.util.isUrl

@OptIn(UnstableApi::class)
object LocalMediaControllerManager {
    @JvmField
    var mediaControllerFuture: ListenableFuture<*>? = null
    @JvmField
    var mediaController: MediaController? = null
    @JvmField
    var currentFilePath: String = ""

    /**
     * Returns the controller only when it is connected; otherwise null.
     */
    fun getMediaController(): MediaController? {
        return if (mediaController != null && mediaController!!.isConnected) {
            mediaController!!
        } else {
            null
        }
    }

    fun playAudio(context: Context, localMediaData: CurrentPlayingAudio, callback: Player.Listener) {
        // A repeat request for the file already recorded returns at once, so the track is not
        // restarted. The path is recorded before the controller check, so a repeat after a missing
        // controller is ignored too.
        if (currentFilePath == localMediaData.file) return
        currentFilePath = localMediaData.file

        val url = if (localMediaData.file.isUrl()) {
            Uri.parse(localMediaData.file)
        } else {
            Uri.parse("file:///android_asset/${localMediaData.file}")
        }
        // An empty image falls back to the bundled ic_music drawable.
        val image = if (localMediaData.image.isNotEmpty()) {
            Uri.parse("file:///android_asset/${localMediaData.image}")
        } else {
            Uri.parse("android.resource://${context.packageName}/" + R.drawable.ic_music)
        }

        val mediaItem = MediaItem.Builder()
            .setUri(url)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(localMediaData.name)
                    .setDisplayTitle(localMediaData.name)
                    .setArtworkUri(image)
                    .build()
            )
            .build()

        // Nothing is played or saved when no controller passes the check.
        val controller = getMediaController()
        if (controller != null) {
            controller.addListener(callback)
            controller.setMediaItem(mediaItem)
            // With one item, repeat-all loops the current track.
            controller.setRepeatMode(Player.REPEAT_MODE_ALL)
            controller.prepare()
            controller.play()

            // The saved copy is always marked isOnline = false.
            val audio = CurrentPlayingAudio(
                id = localMediaData.id,
                name = localMediaData.name,
                file = localMediaData.file,
                image = localMediaData.image,
                duration = localMediaData.duration,
                isOnline = false
            )
            // The store runs on IO, and listeners are notified on Main only after it finishes.
            CoroutineScope(Dispatchers.IO).launch {
                App.currentAudioManager.setCurrentPlayingAudio(audio)
                withContext(Dispatchers.Main) {
                    App.notifyCurrentAudioChanged()
                }
            }
        }
    }

    /**
     * Follows the same steps as playAudio and shares currentFilePath, so each entry point skips a
     * file the other just started.
     */
    fun playDetailsAudio(context: PlayDetailsActivity, data: Audio, callback: Player.Listener) {
        if (currentFilePath == data.file) return
        currentFilePath = data.file

        val url = if (data.file.isUrl()) {
            Uri.parse(data.file)
        } else {
            Uri.parse("file:///android_asset/${currentFilePath}")
        }
        val image = if (data.image.isNotEmpty()) {
            Uri.parse("file:///android_asset/${data.image}")
        } else {
            Uri.parse("android.resource://${context.packageName}/" + R.drawable.ic_music)
        }

        val mediaItem = MediaItem.Builder()
            .setUri(url)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(data.name)
                    .setDisplayTitle(data.name)
                    .setArtworkUri(image)
                    .build()
            )
            .build()

        val controller = getMediaController()
        if (controller != null) {
            controller.addListener(callback)
            controller.setMediaItem(mediaItem)
            controller.setRepeatMode(Player.REPEAT_MODE_ALL)
            controller.prepare()
            controller.play()

            val audio = CurrentPlayingAudio(
                id = data.id,
                name = data.name,
                file = data.file,
                image = data.image,
                duration = data.duration,
                isOnline = false
            )
            CoroutineScope(Dispatchers.IO).launch {
                App.currentAudioManager.setCurrentPlayingAudio(audio)
                withContext(Dispatchers.Main) {
                    App.notifyCurrentAudioChanged()
                }
            }
        }
    }
}
