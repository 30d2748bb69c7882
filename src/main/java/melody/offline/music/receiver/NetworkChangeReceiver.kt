/*
 * On each broadcast, works out whether the app should switch to PrimaryActivity and, if so,
 * releases the shared media controller and relaunches into it. With a connection, a stored JSON
 * config decides only when its versionCode matches the installed app, and otherwise the switch
 * defaults to on. Without a connection the flag is cleared.
 */
package melody.offline.music.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import melody.offline.music.activity.PrimaryActivity
import melody.offline.music.http.NetworkUtil
import melody.offline.music.http.getVersionCode
import melody.offline.music.media.LocalMediaControllerManager
import melody.offline.music.sp.AppStore
import melody.offline.music.util.AnalysisUtil

import org.json.JSONObject

class NetworkChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val store = AppStore(context)
        val network = NetworkUtil.instance
        if (network.isNetworkConnected(context)) {
            AnalysisUtil.logEvent("get_config_judge", null)
            // JSONObject throws on text that is not a JSON object. optInt and optBoolean give 0
            // and false for missing keys.
            val obj = JSONObject(store.shouldEnterMusicPageJson)
            val versionCode = obj.optInt("versionCode")
            val enter = obj.optBoolean("enter")
            // Example: stored versionCode 12 and installed 12 means the flag follows enter, while
            // installed 13 means true.
            store.shouldEnterMusicPage = if (versionCode == getVersionCode(context)) enter else true
        } else {
            store.shouldEnterMusicPage = false
        }
        // This reads back the flag set above.
        if (store.shouldEnterMusicPage) {
            val controller = LocalMediaControllerManager.mediaController
            // Stop and release run before the reference is nulled, so the controller is not
            // dropped while still live.
            controller?.stop()
            controller?.release()
            LocalMediaControllerManager.mediaController = null
            AnalysisUtil.logEvent("home_a_to_b", null)
            val mainIntent = Intent(context, PrimaryActivity::class.java)
            // NEW_TASK lets a receiver's context start an activity, and CLEAR_TASK removes the
            // activities already in that task.
            mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(mainIntent)
        }
    }
}
