/*
 * Dispatches taps on the main screen by mode. Modes 0 and 1 switch tabs, mode 2 opens a details
 * screen for App.currentPlayingAudio, and any other value toggles playback through the shared
 * media controller or starts the current audio when the player is not ready. Mode 2 and the last
 * branch need App.currentPlayingAudio to be set, because the !! operators throw otherwise.
 */
package melody.offline.music.activity

import android.content.Intent
import android.view.View
import androidx.media3.common.Player
import melody.offline.music.App
import melody.offline.music.bean.Audio
import melody.offline.music.media.LocalMediaControllerManager
import melody.offline.music.util.getDuration

class MainClickListener(
    private val activity: MainActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {

        when (mode) {
            0 -> {
                activity.selectTab(0)

                activity.updateTabState(0)
            }
            1 -> {
                activity.selectTab(1)

                activity.updateTabState(1)
            }
            2 -> {
                val currentPlayingAudio = App.currentPlayingAudio

                // The duration is read from the file at path; if that throws, including when the
                // path is null, the audio's stored duration is used instead.
                val duration = try {
                    getDuration(activity, currentPlayingAudio!!.path!!)
                } catch (e: Exception) {
                    currentPlayingAudio!!.duration!!
                }

                val details = Audio(
                    currentPlayingAudio!!.title!!,
                    currentPlayingAudio.path,
                    currentPlayingAudio.image,
                    duration,
                    false
                )

                val intent = Intent(activity, PlayDetailsActivity::class.java)
                intent.putExtra("key_details_audio", details)
                activity.startActivity(intent)
            }
            else -> {
                val controller = LocalMediaControllerManager.getMediaController()

                controller?.let {
                    // Only a ready player is toggled; in any other state the current audio is
                    // passed to playAudio with the activity's playingBarListener. Nothing happens
                    // when getMediaController returns null.
                    if (it.playbackState == Player.STATE_READY) {
                        if (it.isPlaying) {
                            it.pause()

                            activity.setPlayingState(false)
                        } else {
                            it.play()

                            activity.setPlayingState(true)
                        }

                        activity.refreshPlayingBar()
                    } else {
                        val currentPlayingAudio =  App.currentPlayingAudio!!

                        LocalMediaControllerManager.playAudio(activity, currentPlayingAudio, activity.playingBarListener)
                    }
                }
            }
        }
    }

}
