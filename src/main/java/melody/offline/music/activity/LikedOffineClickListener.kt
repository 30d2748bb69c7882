package melody.offline.music.activity

import android.view.View

class LikedOffineClickListener(
    private val activity: LikedOffineListActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val b = activity

        // Mode 0 closes the screen, 1 shows the liked list, and any other value shows the offline
        // list. The visible tab gets alpha 0.85 and the other 0.45.
        when (mode) {
            0 -> b.finish()
            1 -> {
                b.binding.likedListLayout.visibility = View.VISIBLE
                b.binding.offlineListLayout.visibility = View.GONE

                b.binding.likedTab.alpha = 0.85F
                b.binding.offlineTab.alpha = 0.45F
            }
            else -> {
                b.binding.likedListLayout.visibility = View.GONE
                b.binding.offlineListLayout.visibility = View.VISIBLE

                b.binding.likedTab.alpha = 0.45F
                b.binding.offlineTab.alpha = 0.85F
            }
        }
    }

}
