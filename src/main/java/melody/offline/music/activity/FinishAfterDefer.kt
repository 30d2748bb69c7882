/*
 * Runs the activity's defer and then finishes the activity, whether defer returns or throws.
 * NonCancellable lets the finish run even after cancellation, and any error is rethrown
 * afterwards.
 */
package melody.offline.music.activity

import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

internal class FinishAfterDefer(private val activity: MoBaseActivity) {

    suspend fun run() {
        try {
            activity.defer()
        } catch (e: Throwable) {
            withContext(NonCancellable) {
                MoBaseActivity.finishActivity(activity)
            }
            throw e
        }
        withContext(NonCancellable) {
            MoBaseActivity.finishActivity(activity)
        }
    }
}
