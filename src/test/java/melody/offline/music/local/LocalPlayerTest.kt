/*
 * Builds PlayDetailsActivity for a bundled asset audio and follows it through
 * LocalMediaControllerManager's controller. The audio must start playing under its title and be
 * saved as App's current audio and in the audio manager. A press on the play button pauses it and
 * switches the icon to local_play. A slider change reported as the user's seeks and resumes.
 */
package melody.offline.music.local

import android.content.Intent
import android.widget.ImageView
import androidx.media3.common.Player
import com.google.android.material.slider.Slider
import kotlinx.coroutines.runBlocking
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.activity.PlayDetailsActivity
import melody.offline.music.bean.Audio
import melody.offline.music.media.LocalMediaControllerManager
import melody.offline.music.player.PlayerTestSupport
import melody.offline.music.player.PlayerTestSupport.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The local player (job 22): a bundled sound plays, pauses and seeks; the playing sound is kept. */
@RunWith(RobolectricTestRunner::class)
class LocalPlayerTest {
    @After
    fun tearDown() = PlayerTestSupport.releaseLocal()

    @Test
    fun bundledSoundPlaysPausesSeeksAndIsRemembered() {
        PlayerTestSupport.bindPlaybackService()
        val audio = Audio("Rain", "sounds/rain.wav", "sounds/rain.png", 1500, false)
        val intent = Intent(RuntimeEnvironment.getApplication(), PlayDetailsActivity::class.java)
            .putExtra("key_details_audio", audio)
        val activity = Robolectric.buildActivity(PlayDetailsActivity::class.java, intent).setup().get()
        // Playback starts from building the activity alone; nothing is clicked first.
        assertTrue(idleUntil(20) { LocalMediaControllerManager.getMediaController()?.isPlaying == true })
        val controller = LocalMediaControllerManager.getMediaController()!!
        assertEquals("Rain", controller.mediaMetadata.title.toString())
        // The current audio is recorded asynchronously, so the test waits for it before reading
        // the stored copy.
        assertTrue(idleUntil { App.currentPlayingAudio?.file == "sounds/rain.wav" })
        assertEquals("Rain", runBlocking { App.currentAudioManager.getCurrentPlayingAudio() }!!.name)

        val play = activity.findViewById<ImageView>(R.id.local_details_play)!!
        play.performClick()
        assertTrue(idleUntil { !controller.isPlaying })
        // createdFromResId shows which drawable resource the button now displays.
        assertEquals(R.drawable.local_play, shadowOf(play.drawable).createdFromResId)

        val slider = activity.findViewById<Slider>(R.id.local_details_slider)!!
        // Waits until the slider's range has been set from the loaded duration.
        assertTrue(idleUntil { slider.valueTo > 1000f })
        // A move by the user seeks and resumes.
        slider.value = 900f
        // Setting value in code is not reported as the user's move. The superclass's private
        // dispatchOnChangedFromUser is therefore invoked for thumb 0, so the listeners treat the
        // change as the user's.
        val fromUser = slider.javaClass.superclass.getDeclaredMethod("dispatchOnChangedFromUser", Int::class.java)
        fromUser.isAccessible = true
        fromUser.invoke(slider, 0)
        // Positions are in milliseconds, so a value of 900 means a seek to at least 900 ms.
        assertTrue(idleUntil { controller.isPlaying && controller.currentPosition >= 900 })
        assertEquals(Player.STATE_READY, controller.playbackState)
        assertFalse(LocalMediaControllerManager.currentFilePath.isEmpty())
    }
}
