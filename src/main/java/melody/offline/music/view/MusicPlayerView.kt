/*
 * Builds a mini player into a header container and keeps it in step with a MediaController. attach
 * registers the view as the controller's player listener and draws the current item. Every batch
 * of player events redraws it, and detach unregisters it and stops the cover spin and any pending
 * click job. The cover animator is started once and afterwards only paused and resumed, so the
 * spin continues from its last angle. SkipToNextJob uses the same controller field to skip ahead
 * and then redraw.
 */
package melody.offline.music.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import melody.offline.music.R

/**
 * The mini player a screen shows in its header: the playing song's cover (turning while it plays)
 * and title, play/pause and next; a tap opens the player. Clicks go to [MusicPlayerClickListener].
 */
class MusicPlayerView(@JvmField val context: Context, header: ViewGroup) : Player.Listener {
    @JvmField var controller: MediaController? = null
    @JvmField var clickJob: Job? = null

    val root: View = LayoutInflater.from(context).inflate(R.layout.music_player_layout, header, false)
    private val cover: ImageView = root.findViewById(R.id.mini_cover)!!
    private val title: TextView = root.findViewById(R.id.mini_title)!!
    private val playButton: ImageView = root.findViewById(R.id.mini_play)!!

    @JvmField val coverAnimator: ObjectAnimator = ObjectAnimator.ofFloat(cover, View.ROTATION, 0f, 360f).apply {
        // One full turn every ten seconds, repeated without end at a steady speed.
        duration = 10_000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
    }

    init {
        // The header holds only this player, and its tag points back to this view so the view can
        // be found from the header.
        header.removeAllViews()
        header.addView(root)
        header.tag = this
        // Starts hidden until refreshPlayer finds a loaded item.
        root.visibility = View.GONE
        root.setOnClickListener(MusicPlayerClickListener(this, 2))
        playButton.setOnClickListener(MusicPlayerClickListener(this, 1))
        root.findViewById<View>(R.id.mini_next)!!.setOnClickListener(MusicPlayerClickListener(this, 0))
    }

    fun attach(controller: MediaController) {
        this.controller = controller
        controller.addListener(this)
        refreshPlayer(controller)
    }

    fun detach() {
        controller?.removeListener(this)
        coverAnimator.cancel()
        clickJob?.cancel()
    }

    fun updatePlayState(playing: Boolean) =
        playButton.setImageResource(if (playing) R.drawable.player_pause else R.drawable.player_play)

    /** Shows the controller's current song; hidden while nothing is loaded. */
    fun refreshPlayer(controller: MediaController) {
        val item = controller.currentMediaItem
        root.visibility = if (item == null) View.GONE else View.VISIBLE
        title.text = item?.mediaMetadata?.title
        item?.mediaMetadata?.artworkUri?.let { Glide.with(context.applicationContext).load(it).into(cover) }
        updatePlayState(controller.isPlaying)
        // Paused rather than cancelled while not playing, so the cover turns on from the same
        // angle when playback resumes; start is used only while the animator has never started.
        if (!controller.isPlaying) coverAnimator.pause()
        else if (coverAnimator.isStarted) coverAnimator.resume() else coverAnimator.start()
    }

    override fun onEvents(player: Player, events: Player.Events) {
        // Any event batch triggers a full redraw, including a new artwork load.
        controller?.let { refreshPlayer(it) }
    }
}

/** The next button's job: skips to the next song of the queue and shows it. */
class SkipToNextJob(val view: MusicPlayerView, completion: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        view.controller?.let {
            // At the end of the queue no seek happens, but the view is still redrawn.
            if (it.hasNextMediaItem()) it.seekToNextMediaItem()
            view.refreshPlayer(it)
        }
    }
}
