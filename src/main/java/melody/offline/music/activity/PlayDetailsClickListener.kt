/*
 * Handles every tap on the play-details screen, with behaviour chosen by a numeric action code.
 * The code covers track skipping wrapped in an interstitial ad, repeat and shuffle cycling,
 * play/pause, switching between the video player and scrolling content, searches by title, and
 * favorite or download requests sent to the activity's request channel. Most controller branches
 * return early when activity.mediaController is null, so taps before the controller is available
 * have no effect. State shared with the activity includes seekJob, appStore, binding and
 * requestChannel.
 */
package melody.offline.music.activity

import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import kotlinx.coroutines.launch
import melody.offline.music.ads.LolAdWrapper
import melody.offline.music.sp.AppStore
import melody.offline.music.util.LogTag
import melody.offline.music.viewmode.PlayModeObject

class PlayDetailsClickListener(val activity: MoPlayDetailsActivity, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // The ad is prepared before the seek and shown after it has been launched; the
                // next branch uses the same order.
                LolAdWrapper.instance.prepare(activity, "inst_cutting_song")
                // Cancelling the previous job first means seekJob only ever refers to the latest
                // skip coroutine.
                activity.seekJob?.cancel()
                activity.seekJob = activity.lifecycleScope.launch {
                    activity.mediaController?.seekToPrevious()
                }
                LolAdWrapper.instance.show(activity, "inst_cutting_song")
            }

            1 -> {
                LolAdWrapper.instance.prepare(activity, "inst_cutting_song")
                activity.seekJob?.cancel()
                activity.seekJob = activity.lifecycleScope.launch {
                    activity.mediaController?.seekToNext()
                }
                LolAdWrapper.instance.show(activity, "inst_cutting_song")
            }

            2 -> {
                val item = activity.mediaController?.currentMediaItem
                if (item != null) {
                    // showAddToPlaylistDialog runs in lifecycleScope, so it is cancelled if the
                    // activity is destroyed.
                    activity.lifecycleScope.launch {
                        activity.showAddToPlaylistDialog(item)
                    }
                }
            }

            3 -> {
                val intent = Intent(activity, PrimaryActivity::class.java)
                // Starts PrimaryActivity with the marquee song title as its search text; the next
                // branch does the same with titleText.
                intent.putExtra("search_params", activity.binding.songTitleMarquee.text)
                activity.startActivity(intent)
            }

            4 -> {
                val intent = Intent(activity, PrimaryActivity::class.java)
                intent.putExtra("search_params", activity.binding.titleText.text)
                activity.startActivity(intent)
            }

            5 -> {
                val controller = activity.mediaController ?: return
                // The UI is refreshed from the current item before playback starts. prepare is
                // called before play because the player may be idle.
                activity.updateMediaItem(controller.currentMediaItem)
                activity.updatePlaybackUi()
                if (!controller.isPlaying) {
                    controller.prepare()
                    controller.play()
                }
            }

            6 -> {
                val controller = activity.mediaController ?: return
                // Cycles through the three play modes. For example, stored mode 2 gives (2 + 1) %
                // 3 = 0, so the order is 0 → 1 → 2 → 0.
                val next = (activity.appStore.playMusicMode + 1) % 3
                val store = activity.appStore
                // Any value other than 0 or 1 falls back to mode 2
                store.playMusicMode = when (next) {
                    0 -> 0
                    1 -> 1
                    else -> 2
                }
                // Reads the mode back through a new AppStore rather than the activity's own
                // instance, then applies it. Mode 0 repeats all, mode 1 repeats one song, and mode
                // 2 repeats all with shuffle. PlayModeObject.playMode is set to match.
                when (AppStore(activity).playMusicMode) {
                    0 -> {
                        PlayModeObject.playMode = 0
                        controller.repeatMode = Player.REPEAT_MODE_ALL
                        controller.shuffleModeEnabled = false
                    }

                    1 -> {
                        PlayModeObject.playMode = 1
                        controller.repeatMode = Player.REPEAT_MODE_ONE
                        controller.shuffleModeEnabled = false
                    }

                    2 -> {
                        PlayModeObject.playMode = 2
                        controller.repeatMode = Player.REPEAT_MODE_ALL
                        controller.shuffleModeEnabled = true
                    }
                }
                activity.updateRepeatUi()
                LogTag.log(activity.tag, "repeatMode->" + controller.repeatMode)
                LogTag.log(activity.tag, "shuffleModeEnabled->" + controller.shuffleModeEnabled)
            }

            7 -> {
                val controller = activity.mediaController ?: return
                // The playing flag is set before updatePlaybackUi, so the refresh sees the new
                // state.
                if (controller.isPlaying) {
                    controller.pause()
                    activity.setPlayingState(false)
                } else {
                    controller.play()
                    activity.setPlayingState(true)
                }
                activity.updatePlaybackUi()
            }

            // All four codes share one handler, which decides by itself what to do.
            8, 9, 10, 11 -> {
                activity.onPlaybackControl()
            }

            12 -> {
                activity.finish()
            }

            13 -> {
                activity.requestChannel.trySend(MoPlayDetailsActivity.Request.OnFavorites)
            }

            14 -> {
                if (activity.mediaController?.currentMediaItem != null) {
                    // The second read of the current item is not null-checked by the compiler, so
                    // checkNotNull throws if the item went away between the two reads.
                    val item = checkNotNull(activity.mediaController?.currentMediaItem)
                    activity.requestChannel.trySend(MoPlayDetailsActivity.Request.OnDownload(item))
                }
            }

            15 -> {
                // Shows the player view and hides the scrolling content. The label alphas are
                // swapped to mark the active tab; the next branch mirrors this.
                activity.binding.playerView.visibility = View.VISIBLE
                activity.binding.scrollContent.visibility = View.GONE

                activity.binding.subtitleLabel.alpha = 0.85F
                activity.binding.artistText.alpha = 0.45F

                activity.binding.actionRow.visibility = View.VISIBLE
            }

            16 -> {
                activity.binding.playerView.visibility = View.GONE
                activity.binding.scrollContent.visibility = View.VISIBLE

                activity.binding.subtitleLabel.alpha = 0.45F
                activity.binding.artistText.alpha = 0.85F

                activity.binding.actionRow.visibility = View.GONE
            }

            else -> {
                // Every code above 16 opens related songs for the current media ID. Nothing
                // happens when there is no controller, or when the ID is null or empty.
                val controller = activity.mediaController ?: return
                val mediaId = controller.currentMediaItem?.mediaId
                if (!mediaId.isNullOrEmpty()) {
                    val intent = Intent(activity, SongRelatedActivity::class.java)
                    intent.putExtra("play_details_videoId", activity.mediaController?.currentMediaItem?.mediaId)
                    intent.putExtra("play_details_desc", activity.binding.titleText.text)
                    activity.startActivity(intent)
                }
            }
        }
    }
}
