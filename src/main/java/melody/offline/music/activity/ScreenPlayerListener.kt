/*
 * A media3 Player.Listener that passes player events on to the activity's playbackProgress and
 * controls. On a state change it refreshes the play state from MediaControllerManager's active
 * controller. When the player is READY, it also refreshes media info and shows the controls
 * layout. Automatic track changes and seek adjustments refresh progress, info and state from
 * activity.mediaController, then post AutomaticallySwitchSongs on the eventBus.
 */
package melody.offline.music.activity

import androidx.media3.common.Player
import melody.offline.music.media.MediaControllerManager
import melody.offline.music.util.LogTag

class ScreenPlayerListener(
    private val activity: MoBaseActivity
) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        val mediaController = MediaControllerManager.getActiveController()
        // With no active controller, the state change is dropped: nothing is logged and the
        // controls are not shown.
        if (mediaController!=null){
            activity.playbackProgress.updatePlayState(mediaController)
        }else{
            return
        }
        val tag = activity.tag

        when (playbackState) {
            Player.STATE_IDLE -> {
                LogTag.log(tag, "base STATE_IDLE")
            }

            Player.STATE_READY -> {
                LogTag.log(tag, "base STATE_READY")
                activity.playbackProgress.updateMediaInfo(mediaController)
                // If controlsLayout is null, the controls are not shown.
                activity.controlsLayout?.let {
                    activity.showControls(it)
                }
            }

            Player.STATE_BUFFERING -> {
                LogTag.log(tag, "base STATE_BUFFERING")
            }
        }
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        LogTag.log(activity.tag, "reason->$reason")

        // Other reasons, such as a user seek or an item removal, are only logged.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION || reason == Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT) {
            activity.mediaController?.run {
                activity.playbackProgress.updateProgress(currentPosition)
                activity.playbackProgress.updateMediaInfo(this)
                activity.playbackProgress.updatePlayState(this)
            }
            LogTag.log(activity.tag, "reason update")
            // The event is posted even when activity.mediaController is null.
            activity.eventBus.post(MoBaseActivity.Event.AutomaticallySwitchSongs)
        }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        LogTag.log(activity.tag, "base onPlayWhenReadyChanged $playWhenReady")
        // playWhenReady is passed on first, so it updates even when there is no active controller.
        activity.playbackProgress.updatePlayWhenReady(playWhenReady)
        MediaControllerManager.getActiveController()?.let {
          activity.playbackProgress.updatePlayState(it)
        }

    }
}
