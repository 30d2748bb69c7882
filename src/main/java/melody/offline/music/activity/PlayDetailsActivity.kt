/*
 * Plays one audio passed in the intent through the shared local media controller and mirrors its
 * state in a play button and a seek slider. onCreate connects the controller in a coroutine. Only
 * after that does it wire the button and slider listeners, start playback with playerListener
 * attached, and refresh once. While the screen is resumed, a main-thread runnable calls
 * refreshPlayState every 500 ms, and onPause stops it. onDestroy detaches playerListener from the
 * controller.
 */
package melody.offline.music.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import com.google.android.material.slider.Slider
import kotlinx.coroutines.launch
import melody.offline.music.R
import melody.offline.music.bean.Audio
import melody.offline.music.media.LocalMediaControllerManager
import melody.offline.music.media.connect

/** The local player: plays a bundled or imported sound (extra "key_details_audio") through LocalMediaControllerManager. */
class PlayDetailsActivity : AppCompatActivity() {

    private lateinit var playButton: ImageView
    private lateinit var slider: Slider
    /**
     * Bound to the main looper, so every poll touches the views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself on each run, so the single post in onResume starts a 500 ms loop that lasts
     * until removeCallbacks in onPause.
     */
    private val progress = object : Runnable {
        override fun run() {
            refreshPlayState()
            handler.postDelayed(this, 500)
        }
    }
    /**
     * Gives updates as soon as events arrive, between the 500 ms polls.
     */
    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) = updatePlayButton(isPlaying)
        override fun onPlaybackStateChanged(playbackState: Int) = refreshPlayState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_details)
        playButton = findViewById<ImageView>(R.id.local_details_play)!!
        slider = findViewById<Slider>(R.id.local_details_slider)!!
        // The cast throws if the extra is missing or is not an Audio, so the screen needs this
        // extra to open.
        val audio = intent.getSerializableExtra("key_details_audio") as Audio
        findViewById<TextView>(R.id.local_details_title)!!.text = audio.name
        // The button and slider listeners are set only after connect returns, so taps before then
        // do nothing.
        lifecycleScope.launch {
            LocalMediaControllerManager.connect(this@PlayDetailsActivity)
            val controller = LocalMediaControllerManager.getMediaController()
            playButton.setOnClickListener(PlayDetailsControlListener(controller, this@PlayDetailsActivity))
            slider.addOnChangeListener(PlaybackSeekListener(controller, 1))
            // The same playerListener is removed in onDestroy, so events stop reaching this screen
            // once it is destroyed.
            LocalMediaControllerManager.playDetailsAudio(this@PlayDetailsActivity, audio, playerListener)
            refreshPlayState()
        }
    }

    override fun onResume() {
        super.onResume()
        // Uses post rather than postDelayed, so the first refresh runs right away on resume.
        handler.post(progress)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(progress)
    }

    override fun onDestroy() {
        super.onDestroy()
        // If no controller was ever connected, the safe call skips the removal.
        LocalMediaControllerManager.mediaController?.removeListener(playerListener)
    }

    fun updatePlayButton(isPlaying: Boolean) {
        playButton.setImageResource(if (isPlaying) R.drawable.local_pause else R.drawable.local_play)
    }

    /** Shows the controller's state: the button and the slider's range and position. */
    fun refreshPlayState() {
        val controller = LocalMediaControllerManager.getMediaController() ?: return
        updatePlayButton(controller.isPlaying)
        val duration = controller.duration
        // An unknown or zero duration leaves the slider as it was, so valueTo is never set to zero
        // or below.
        if (duration > 0) {
            slider.valueTo = duration.toFloat()
            // Keeps the value inside the slider's range, which the Slider rejects otherwise; for
            // example, duration 180000 and position 181000 give 180000.
            slider.value = controller.currentPosition.coerceIn(0, duration).toFloat()
        }
    }
}
