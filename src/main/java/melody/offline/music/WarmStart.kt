package melody.offline.music

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import melody.offline.music.activity.LaunchActivity

/**
 * The warm start: when the app comes back from the background (its first screen started again
 * after all were stopped), the splash opens over it with STARTED_FROM_ON_ACTIVITY_STARTED_TYPE 1,
 * to show a cached ad or leave at once.
 */
class WarmStart : Application.ActivityLifecycleCallbacks {
    private var started = 0
    private var wasInBackground = false

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0 && wasInBackground && activity !is LaunchActivity) {
            activity.startActivity(Intent(activity, LaunchActivity::class.java).putExtra("STARTED_FROM_ON_ACTIVITY_STARTED_TYPE", 1))
        }
        wasInBackground = false
    }

    override fun onActivityStopped(activity: Activity) {
        if (--started == 0 && !activity.isChangingConfigurations) wasInBackground = true
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
