/*
 * Handles taps on the liked/offline screen, with the action fixed by the mode passed in: 0 closes
 * the screen, 1 shows the liked list, and any other value shows the offline list.
 */
package melody.offline.music.activity

import android.view.View

class LikedOffineClickListener(
    private val activity: LikedOffineListActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {

        when (mode) {
            0 -> activity.finish()
            1 -> {
                activity.binding.likedListLayout.visibility = View.VISIBLE
                activity.binding.offlineListLayout.visibility = View.GONE

                // The selected tab gets alpha 0.85 and the other gets 0.45; the two branches
                // mirror each other.
                activity.binding.likedTab.alpha = 0.85F
                activity.binding.offlineTab.alpha = 0.45F
            }
            else -> {
                activity.binding.likedListLayout.visibility = View.GONE
                activity.binding.offlineListLayout.visibility = View.VISIBLE

                activity.binding.likedTab.alpha = 0.45F
                activity.binding.offlineTab.alpha = 0.85F
            }
        }
    }

}
