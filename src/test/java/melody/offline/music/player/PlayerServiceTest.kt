package melody.offline.music.player

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import melody.offline.music.media.MediaControllerManager
import melody.offline.music.media.MediaControllerUtils
import melody.offline.music.player.PlayerTestSupport.idleUntil
import melody.offline.music.player.PlayerTestSupport.onMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class PlayerServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A 16-bit mono PCM WAV of [seconds] of silence. */
    private fun wav(seconds: Int): File {
        val rate = 8000
        val data = rate * 2 * seconds
        val f = File(app.cacheDir, "s.wav")
        RandomAccessFile(f, "rw").use { r ->
            fun i32(v: Int) = r.write(byteArrayOf(v.toByte(), (v shr 8).toByte(), (v shr 16).toByte(), (v shr 24).toByte()))
            fun i16(v: Int) = r.write(byteArrayOf(v.toByte(), (v shr 8).toByte()))
            r.writeBytes("RIFF"); i32(36 + data); r.writeBytes("WAVEfmt "); i32(16); i16(1); i16(1)
            i32(rate); i32(rate * 2); i16(2); i16(16); r.writeBytes("data"); i32(data); r.write(ByteArray(data))
        }
        return f
    }

    @Test
    fun controllerConnectsAndPlays() {
        PlayerTestSupport.bindPlaybackService()
        val controller = onMain { MediaControllerUtils.connect(app) }
        assertTrue(controller.isConnected)
        assertSame(controller, MediaControllerManager.getActiveController())
        assertSame(controller, onMain { MediaControllerUtils.connect(app) })

        controller.setMediaItem(MediaItem.fromUri(android.net.Uri.fromFile(wav(5))))
        controller.prepare()
        controller.play()
        assertTrue(idleUntil { controller.playbackState == Player.STATE_READY && controller.currentPosition > 300 })
        assertEquals(Player.REPEAT_MODE_ALL, controller.repeatMode)
    }
}
