/*
 * Handles the back button and the retry button on the mood/genre search screen. Action 0 closes
 * the activity. Any other code hides the content, shows the error container and queues a TryAgain
 * request.
 */
package melody.offline.music.activity

import android.view.View

class SearchMoodGenreClickListener(val activity: SearchMoodGenreActivity, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.finish()
            }

            else -> {
                activity.binding.contentContainer.visibility = View.GONE
                activity.binding.errorContainer.visibility = View.VISIBLE
                activity.requestChannel.trySend(SearchMoodGenreActivity.Request.TryAgain)
            }
        }
    }
}
