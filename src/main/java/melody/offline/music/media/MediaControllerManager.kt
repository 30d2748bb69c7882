/*
 * Holds a shared MediaController and reports its playback readings with 0 as the fallback. Callers
 * get the controller only while it is connected, through getActiveController or its static form
 * for Java. The position and duration properties read the field whether or not it is connected,
 * and they turn a missing or out-of-range value into 0.
 */
package melody.offline.music.media

import androidx.media3.session.MediaController
import com.google.common.util.concurrent.ListenableFuture

/**
 *  Media Controller
 */
object MediaControllerManager {
    @JvmField
    var mediaControllerFuture: ListenableFuture<*>? = null
    @JvmField
    var mediaController: MediaController? = null

    /** 音频当前缓存位置 */
    val bufferedPosition: Long
        get() {
            return when {
                // A buffered position of zero or below also yields 0.
                mediaController != null && mediaController!!.bufferedPosition > 0 -> {
                    mediaController!!.bufferedPosition
                }

                else -> {
                    0L
                }
            }
        }

    /** Controller */
    fun getActiveController(): MediaController? {
        return if (mediaController != null && mediaController!!.isConnected) {
            mediaController!!
        } else {
            null
        }
    }

    /** The active controller, for Java callers. */
    @JvmStatic
    fun getController(): MediaController? = getActiveController()

    /** 音频当前播放位置 */
    val currentPosition: Long
        get() {
            return when {
                // A position at or past the duration gives 0. An unset duration is negative, so it
                // also gives 0; e.g. a position of 5000 ms with a duration of 4000 ms returns 0.
                mediaController != null && mediaController!!.currentPosition > 0L && mediaController!!.currentPosition < mediaController!!.duration  -> {
                    mediaController!!.currentPosition
                }

                else -> {
                    0L
                }
            }
        }

    /** 音频总时长 */
    val duration: Long
        get() {
            return when {
                // An unset duration is negative, so this reports 0 until the length is known.
                mediaController != null && mediaController!!.duration > 0 -> {
                    mediaController!!.duration
                }

                else -> {
                    0L
                }
            }
        }

}
