/*
 * Reacts to the broadcast sent when system dialogs close and picks out the recentapps reason.
 */
package melody.offline.music.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class CloseReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent makes this compare null with the action, so it is skipped.
        if (intent?.action == Intent.ACTION_CLOSE_SYSTEM_DIALOGS) {
            val reason = intent.getStringExtra("reason")
            // A missing reason extra reads as null and never matches.
            if (reason == "recentapps") {
                // 用户打开了最近任务列表
            }
        }
    }
}
