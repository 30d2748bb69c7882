/*
 * Routes taps on the liked songs screen to one action, chosen by the mode given at construction.
 * The actions are closing, retrying through the activity's request channel, toggling the search
 * bar, reloading, opening the player with the first or a random song, and toggling play order.
 * Mode 3 and the last branch reset the adapter's dataList to activity.items and call
 * notifyDataSetChanged, so the list redraws with the full or reordered songs.
 */
package melody.offline.music.activity

import melody.offline.music.adapter.dataList
import android.content.Intent
import android.view.View
import melody.offline.music.R

class LikedSongsClickListener(
    private val activity: MoLikedSongsActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> activity.finish()
            1 -> activity.requestChannel.send(MoLikedSongsActivity.Request.TryAgain)
            2 -> {
                activity.binding.titleLayout.visibility = View.GONE
                activity.binding.searchLayout.visibility = View.VISIBLE
            }
            3 -> {
                activity.binding.titleLayout.visibility = View.VISIBLE
                activity.binding.searchLayout.visibility = View.GONE

                // Leaving search clears the query and gives the adapter the unfiltered items
                // again, replacing whatever list it held while searching.
                activity.binding.searchEditText.text.clear()
                activity.binding.searchEditText.clearFocus()

                activity.likedAdapter?.let {
                    it.dataList = activity.items
                    activity.likedAdapter?.notifyDataSetChanged()
                }
            }
            4 -> activity.reloadSongs()
            5 -> {
                if (activity.items.isNotEmpty()) {
                    val first = activity.items.first()

                    val intent = Intent(activity, MoPlayDetailsActivity::class.java)
                    // The play_details_* extras describe the chosen song; play_list_mode is "0"
                    // here and "2" for the random pick below, and PLAY_DETAILS_COME_FROM records
                    // this activity's class.
                    intent.putExtra("play_details_videoId", first.videoId)
                    intent.putExtra("play_details_playlistId", first.playlistId)
                    intent.putExtra("play_details_name", first.name)
                    intent.putExtra("play_details_desc", first.desc)
                    intent.putExtra("play_list_mode", "0")
                    intent.putExtra("PLAY_DETAILS_COME_FROM", MoLikedSongsActivity::class.java)
                    activity.startActivity(intent)
                }
            }
            6 -> {
                if (activity.items.isNotEmpty()) {
                    // The isNotEmpty guard matters here too, because random() throws
                    // NoSuchElementException on an empty list.
                    val first = activity.items.random()

                    val intent = Intent(activity, MoPlayDetailsActivity::class.java)
                    intent.putExtra("play_details_videoId", first.videoId)
                    intent.putExtra("play_details_playlistId", first.playlistId)
                    intent.putExtra("play_details_name", first.name)
                    intent.putExtra("play_details_desc", first.desc)
                    intent.putExtra("play_list_mode", "2")
                    intent.putExtra("PLAY_DETAILS_COME_FROM", MoLikedSongsActivity::class.java)
                    activity.startActivity(intent)
                }
            }
            else -> {
                // allSelected flips on each tap and picks the icon: true shows the shuffle icon
                // and false the order icon. The list is shuffled in both cases.
                if (activity.allSelected) {
                    activity.allSelected = false
                    activity.binding.playModeImage.setImageResource(R.mipmap.ic_play_order)
                } else {
                    activity.allSelected = true
                    activity.binding.playModeImage.setImageResource(R.mipmap.ic_play_shuffle)
                }

                val list = activity.items
                // shuffle() reorders activity.items in place, so later first and random picks see the new
                // order.
                list.shuffle()

                activity.likedAdapter?.let {
                    it.dataList = list
                    activity.likedAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

}
