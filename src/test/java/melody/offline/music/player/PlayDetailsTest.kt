// Waits for MoPlayDetailsActivity to join the build (it needs PrimaryActivity and SongRelatedActivity):
// then it moves to src/test/java/melody/offline/music/player/. Passed with stand-ins for those two.
package melody.offline.music.player

import android.content.Intent
import androidx.media3.common.Player
import kotlinx.coroutines.runBlocking
import melody.offline.music.App
import melody.offline.music.activity.MoPlayDetailsActivity
import melody.offline.music.activity.PlaybackSeekListener
import melody.offline.music.innertube.Innertube
import melody.offline.music.player.PlayerTestSupport.idleUntil
import melody.offline.music.sp.AppStore
import melody.stubs.catalogue.Catalogue
import melody.stubs.catalogue.CatalogueServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The player screen: opens a catalogue song and plays it with its radio queue. */
@RunWith(RobolectricTestRunner::class)
class PlayDetailsTest {
    companion object {
        val server by lazy { CatalogueServer.start(0) }
        val song by lazy { Catalogue().songs.values.first() }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        System.setProperty(Innertube.BASE_URL_PROPERTY, server.baseUrl)
        PlayerTestSupport.bindPlaybackService()
    }

    @After
    fun tearDown() = PlayerTestSupport.release()

    private fun open(): MoPlayDetailsActivity {
        val intent = Intent(app, MoPlayDetailsActivity::class.java)
            .putExtra("play_details_videoId", song.id).putExtra("play_details_name", song.title)
        return Robolectric.buildActivity(MoPlayDetailsActivity::class.java, intent).setup().get()
    }

    @Test
    fun playsTheSongAndItsRadioWithTheScreensControls() {
        val activity = open()
        assertTrue(idleUntil(30) { activity.mediaController?.isPlaying == true })
        val controller = activity.mediaController!!
        activity.binding.playPauseContainer.performClick()
        assertTrue(idleUntil { !controller.isPlaying })
        assertTrue(idleUntil(30) { controller.mediaItemCount > 2 })
        assertEquals(controller.currentMediaItem!!.mediaMetadata.title, activity.binding.songTitleMarquee.text.toString())

        val index = controller.currentMediaItemIndex
        activity.binding.nextButton.performClick()
        assertTrue(idleUntil { controller.currentMediaItemIndex == index + 1 })
        activity.binding.previousButton.performClick()
        assertTrue(idleUntil { controller.currentMediaItemIndex == index })

        PlaybackSeekListener(activity, 0).onValueChange(activity.binding.seekSlider, 1500f, true)
        assertTrue(idleUntil(30) { controller.isPlaying && controller.currentPosition >= 1500 })
    }

    @Test
    fun repeatButtonCyclesAndSavesItAndFavouriteIsWritten() {
        val activity = open()
        assertTrue(idleUntil(30) { activity.mediaController != null })
        val controller = activity.mediaController!!
        for ((mode, repeat, shuffle) in listOf(Triple(1, Player.REPEAT_MODE_ONE, false),
                Triple(2, Player.REPEAT_MODE_ALL, true), Triple(0, Player.REPEAT_MODE_ALL, false))) {
            activity.binding.playModeButton.performClick()
            assertTrue(idleUntil { controller.repeatMode == repeat && controller.shuffleModeEnabled == shuffle })
            assertEquals(mode, AppStore(app).playMusicMode)
        }

        assertTrue(idleUntil(30) { controller.currentMediaItem != null })
        activity.binding.favoriteLayout.performClick()
        assertTrue(idleUntil { runBlocking { App.favoriteDBManager.dao.getFavoriteByVideoId(controller.currentMediaItem!!.mediaId)?.isFavorite } == true })
    }
}
