/*
 * Plays a catalogue song through the bound playback service and a connected controller, then steps
 * through a radio queue. setUp points the Innertube client at the lazily started catalogue server.
 * connect binds the service before the controller connects, and tearDown releases both. Each check
 * waits with idleUntil, since the player answers on other threads.
 */
package melody.offline.music.player

import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import melody.offline.music.innertube.Innertube
import melody.offline.music.media.MediaControllerManager
import melody.offline.music.media.MediaControllerUtils
import melody.offline.music.media.SongRadio
import melody.offline.music.player.PlayerTestSupport.idleUntil
import melody.offline.music.player.PlayerTestSupport.onMain
import melody.stubs.catalogue.Catalogue
import melody.stubs.catalogue.CatalogueServer
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The playback service and the app's controller, against the stand-in catalogue. */
@RunWith(RobolectricTestRunner::class)
class PlayerServiceTest {
    companion object {
        val server by lazy { CatalogueServer.start(0) }
        val song by lazy { Catalogue().songs.values.first() }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        System.setProperty(Innertube.BASE_URL_PROPERTY, server.baseUrl)
    }

    @After
    fun tearDown() = PlayerTestSupport.release()

    /**
     * The binder must be registered before connecting, or bindService would have nothing to hand
     * over; onMain throws if the connection takes longer than 10 s.
     */
    private fun connect(): MediaController {
        PlayerTestSupport.bindPlaybackService()
        return onMain { MediaControllerUtils.connect(app) }
    }

    @Test
    fun catalogueSongPlaysFromItsStreamAndTheRadioQueueSteps() {
        val controller = connect()
        assertTrue(controller.isConnected)
        assertSame(controller, MediaControllerManager.getController())
        // A second connect returns the stored controller rather than building a new one.
        assertSame(controller, onMain { MediaControllerUtils.connect(app) })

        // Sent by media id only, as the app's rows do: the service resolves the stream URL.
        controller.setMediaItem(MediaItem.Builder().setMediaId(song.id).build())
        controller.prepare()
        controller.play()
        // This wait is 30 s rather than the 10 s default, as the stream is fetched over HTTP
        // before playing.
        assertTrue(idleUntil(30) { controller.isPlaying && controller.currentPosition > 0 })
        assertTrue(controller.duration in 1900..2100)

        val radio = SongRadio(song.id, null, null, null)
        val queue = onMain { radio.nextSongs() }.map { (it as Innertube.SongItem).id }.filter { it != song.id }
        assertTrue(queue.size >= 2)
        // Pausing keeps the 2 s song from ending and advancing by itself, which would carry
        // seekToNext past queue[0].
        controller.pause()
        controller.addMediaItems(queue.map { MediaItem.Builder().setMediaId(it).build() })
        assertTrue(idleUntil { controller.mediaItemCount == queue.size + 1 })

        controller.seekToNext()
        assertTrue(idleUntil { controller.currentMediaItem?.mediaId == queue[0] })
        controller.seekTo(1500)
        // The position can stay at exactly 1500 only because the player is paused.
        assertTrue(idleUntil(30) { controller.playbackState == Player.STATE_READY && controller.currentPosition == 1500L })
        // 1500 ms is under Media3's default 3000 ms limit, so seekToPrevious goes back to the
        // first song instead of restarting this one.
        controller.seekToPrevious()
        assertTrue(idleUntil { controller.currentMediaItem?.mediaId == song.id })
    }
}
