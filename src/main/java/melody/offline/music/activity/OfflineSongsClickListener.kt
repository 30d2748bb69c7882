/*
 * Handles every tap on the offline songs screen, picking its behaviour from the numeric action
 * code it was built with. Branches read and change shared activity state: items, adapter,
 * isReversed and binding. The adapter is pointed at a list and then notifyDataSetChanged is
 * called, so the whole list redraws each time.
 */
package melody.offline.music.activity

import android.content.Intent
import android.view.View
import melody.offline.music.R

class OfflineSongsClickListener(val activity: MoOfflineSongsActivity, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.finish()
            }

            1 -> {
                // trySend does not suspend; if the channel cannot take the request right now, the
                // retry is dropped.
                activity.requestChannel.trySend(MoOfflineSongsActivity.Request.TryAgain)
            }

            2 -> { // Search Trigger
                activity.binding.defaultContainer.visibility = View.GONE
                activity.binding.searchContainer.visibility = View.VISIBLE
            }

            3 -> { // Close Search
                activity.binding.defaultContainer.visibility = View.VISIBLE
                activity.binding.searchContainer.visibility = View.GONE
                activity.binding.searchInput.text.clear()
                activity.binding.searchInput.clearFocus()
                
                // Reset list
                activity.adapter?.items = activity.items
                activity.adapter?.notifyDataSetChanged()
            }

            4 -> {
                activity.filterSongs()
            }

            5 -> { // Play All Musics
                // With no songs the tap does nothing. Otherwise playback starts from the first
                // item in the current order, which may be reversed by the sort toggle, with
                // play_list_mode "0".
                if (activity.items.isNotEmpty()) {
                    val play = activity.items[0]
                    val intent = Intent(activity, MoPlayDetailsActivity::class.java)
                    intent.putExtra("play_details_videoId", play.videoId)
                    intent.putExtra("play_details_playlistId", play.playlistId)
                    intent.putExtra("play_details_name", play.name)
                    intent.putExtra("play_details_desc", play.desc)
                    intent.putExtra("play_list_mode", "0")
                    intent.putExtra("PLAY_DETAILS_COME_FROM", MoOfflineSongsActivity::class.java)
                    activity.startActivity(intent)
                }
            }

            6 -> { // Shuffle Play All Musics
                if (activity.items.isNotEmpty()) {
                    // Same extras as the play-all branch, but the start song is a random item and
                    // play_list_mode is "2".
                    val play = activity.items.random()
                    val intent = Intent(activity, MoPlayDetailsActivity::class.java)
                    intent.putExtra("play_details_videoId", play.videoId)
                    intent.putExtra("play_details_playlistId", play.playlistId)
                    intent.putExtra("play_details_name", play.name)
                    intent.putExtra("play_details_desc", play.desc)
                    intent.putExtra("play_list_mode", "2")
                    intent.putExtra("PLAY_DETAILS_COME_FROM", MoOfflineSongsActivity::class.java)
                    activity.startActivity(intent)
                }
            }

            else -> {
                // The flag and arrow icon only track the direction; the actual reordering happens
                // below. Example: items [A, B, C] becomes [C, B, A] with the up arrow, and a
                // second tap restores [A, B, C] with the down arrow.
                if (activity.isReversed) {
                    activity.isReversed = false
                    activity.binding.toggleButton.setImageResource(R.drawable.ic_down_arrow)
                } else {
                    activity.isReversed = true
                    activity.binding.toggleButton.setImageResource(R.drawable.ic_up_arrow)
                }
                // Reverses the activity's own list in place, so each toggle flips the order back
                val list = activity.items
                list.reverse()
                activity.adapter?.items = list
                activity.adapter?.notifyDataSetChanged()
            }
        }
    }
}
