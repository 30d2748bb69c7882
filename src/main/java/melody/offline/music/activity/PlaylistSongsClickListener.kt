/*
 * Handles every tap on the screen for one user playlist, picking its behaviour from the numeric
 * action code it was built with. Search, play-all and shuffle work like the offline songs screen,
 * except that the playlist is passed under the play_list_id extra. Action 6 opens the liked-songs
 * list for this playlist. Branches share activity.items, adapter, isReversed and binding.
 */
package melody.offline.music.activity

import melody.offline.music.adapter.items
import android.content.Intent
import android.view.View
import melody.offline.music.R
import melody.offline.music.bean.PlaylistItem

class PlaylistSongsClickListener(val activity: MoPlaylistSongsActivity, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.finish()
            }

            1 -> { // Search Trigger
                activity.binding.defaultContainer.visibility = View.GONE
                activity.binding.searchContainer.visibility = View.VISIBLE
            }

            2 -> { // Close Search
                activity.binding.defaultContainer.visibility = View.VISIBLE
                activity.binding.searchContainer.visibility = View.GONE
                // Clearing the input and removing focus leaves the search empty for the next time
                // it is opened.
                activity.binding.searchInput.text.clear()
                activity.binding.searchInput.clearFocus()
                
                // Reset list
                activity.adapter?.items = activity.items
                activity.adapter?.notifyDataSetChanged()
            }

            3 -> {
                activity.filterSongs()
            }

            4 -> { // Play All User's Music
                // With an empty playlist the tap does nothing. The first song starts playback in
                // play_list_mode "0", and the shuffle branch below uses a random song with mode
                // "2".
                if (activity.items.isNotEmpty()) {
                    val play = activity.items[0]
                    val intent = Intent(activity, MoPlayDetailsActivity::class.java)
                    intent.putExtra("play_details_videoId", play.videoId)
                    intent.putExtra("play_list_id", play.playlistId)
                    intent.putExtra("play_details_name", play.name)
                    intent.putExtra("play_details_desc", play.desc)
                    intent.putExtra("PLAY_DETAILS_COME_FROM", MoPlaylistSongsActivity::class.java)
                    intent.putExtra("play_list_mode", "0")
                    activity.startActivity(intent)
                }
            }

            5 -> { // Play All User's Shuffle Music
                if (activity.items.isNotEmpty()) {
                    val play = activity.items.random()
                    val intent = Intent(activity, MoPlayDetailsActivity::class.java)
                    intent.putExtra("play_details_videoId", play.videoId)
                    intent.putExtra("play_list_id", play.playlistId)
                    intent.putExtra("play_details_name", play.name)
                    intent.putExtra("play_details_desc", play.desc)
                    intent.putExtra("PLAY_DETAILS_COME_FROM", MoPlaylistSongsActivity::class.java)
                    intent.putExtra("play_list_mode", "2")
                    activity.startActivity(intent)
                }
            }

            6 -> { // Liked User's Musics
                // A playlistId of -1 disables this action, so no liked list is opened.
                if (activity.playlistId != -1) {
                    val intent = Intent(activity, LikedOffineListActivity::class.java)
                    intent.putExtra("play_list_id", activity.playlistId)
                    activity.startActivity(intent)
                }
            }

            else -> {
                // A new list is built and activity.items is never reordered here. If the flag is
                // set, the adapter gets a reversed copy and the flag clears. Otherwise it gets a
                // copy in the activity's order and the flag sets. Example: with items [A, B, C]
                // and the flag false, the adapter shows [A, B, C] and the up arrow appears.
                val list = ArrayList<PlaylistItem>()
                if (activity.isReversed) {
                    val items = activity.items.reversed()
                    list.addAll(items)
                    activity.isReversed = false
                    activity.binding.toggleButton.setImageResource(R.drawable.ic_down_arrow)
                } else {
                    list.addAll(activity.items)
                    activity.isReversed = true
                    activity.binding.toggleButton.setImageResource(R.drawable.ic_up_arrow)
                }
                activity.adapter?.items = list
                activity.adapter?.notifyDataSetChanged()
            }
        }
    }
}
