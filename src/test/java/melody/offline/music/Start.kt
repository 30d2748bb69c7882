package melody.offline.music

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start command's launcher (README): does the host's part and no more. It starts the stand-in
 * servers on this machine, creates the application, starts the launcher activity of the manifest,
 * lets the main looper and the servers run, starts each activity the app asks for, and prints the
 * activity it reached and the texts that screen shows. Not part of the test run (pom excludes it).
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        StandIns.start()
        val app = RuntimeEnvironment.getApplication()
        // The host binds the app's services: Robolectric connects only a service handed to it.
        melody.offline.music.player.PlayerTestSupport.bindPlaybackService()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        var activity = launch(intent)
        var quietSince = System.currentTimeMillis()
        val end = quietSince + (System.getProperty("melody.start.seconds") ?: "60").toLong() * 1000
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 15000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
            val next = shadowOf(app).nextStartedActivity ?: continue
            // An intent for another app (a web page, the store) is the host's to handle: printed only.
            if (next.component?.packageName != app.packageName) { println("Asked for: $next"); continue }
            intent = next
            activity = launch(intent)
            quietSince = System.currentTimeMillis()
        }
        println("Reached: ${activity.javaClass.name}")
        texts(activity.window.decorView).forEach { println("  $it") }
    }

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: android.content.Intent): Activity {
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        println("Starting ${cls.name}")
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
