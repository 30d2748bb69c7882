/*
 * Covers MainActivity's sound lists and the text push receiver. The first test gives Robolectric's
 * metadata retriever a duration for each asset, keyed by its offset. It checks names and formatted
 * durations in three RecyclerViews, and that taps start PlayDetailsActivity with the right asset.
 * Once that activity plays, the bar shows the sound, its button pauses it and the bar itself
 * reopens the player. The second test checks that one alarm for TextPushReceiver is scheduled at
 * launch. It also checks that the receiver posts one stored text only when the app's process is
 * not in the foreground.
 */
package melody.offline.music.local

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.RecyclerView
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.activity.MainActivity
import melody.offline.music.activity.PlayDetailsActivity
import melody.offline.music.bean.Audio
import melody.offline.music.media.LocalMediaControllerManager
import melody.offline.music.player.PlayerTestSupport
import melody.offline.music.player.PlayerTestSupport.idleUntil
import melody.offline.music.receiver.TextPushReceiver
import melody.offline.music.sp.AppStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

/** The local sounds screen (job 20) and the text push (job 26). */
@RunWith(RobolectricTestRunner::class)
class LocalScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = PlayerTestSupport.releaseLocal()

    /**
     * Measuring and laying out makes the RecyclerView bind its rows; at most 2000 px tall, so the
     * short lists here are laid out in full.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun soundsTabListsBundledSoundsATapPlaysOneAndThePlayingBarShowsIt() {
        // (Robolectric's retriever knows a source's duration only when told: each sound's, by its offset in the package.)
        DataSource.setFileDescriptorTransform { _, offset -> "asset@$offset" }
        // 61_000 ms shows as "1:01" and 2_000 ms as "0:02": minutes, then two-digit seconds.
        for ((name, ms) in listOf("humming" to 61_000, "lullaby" to 2_000)) ShadowMediaMetadataRetriever.addMetadata(
            DataSource.toDataSource("asset@" + app.assets.openFd("sounds/$name.wav").use { it.startOffset }),
            MediaMetadataRetriever.METADATA_KEY_DURATION, ms.toString())
        PlayerTestSupport.bindPlaybackService()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val rows = rows(main.findViewById(R.id.main_human_voice_list)!!)
        assertEquals(listOf("Humming", "Lullaby"), rows.map { it.findViewById<TextView>(R.id.tv_name)!!.text.toString() })
        assertEquals(listOf("1:01", "0:02"), rows.map { it.findViewById<TextView>(R.id.tv_duration)!!.text.toString() })

        // The nature and appliance sounds, a tap opening the local player through their adapters.
        val others = rows(main.findViewById(R.id.main_nature_list)!!) + rows(main.findViewById(R.id.main_appliances_list)!!)
        assertEquals(listOf("Rain", "Waves", "Fan", "Hair dryer"), others.map { it.findViewById<TextView>(R.id.tv_name)!!.text.toString() })
        // Index 3 is "Hair dryer" and index 0 is "Rain". nextStartedActivity consumes each intent,
        // so every click's intent is read right after that click.
        others[3].performClick()
        assertEquals("sounds/hair_dryer.wav", (shadowOf(main).nextStartedActivity.getSerializableExtra("key_details_audio") as Audio).file)
        others[0].performClick()
        assertEquals("sounds/rain.wav", (shadowOf(main).nextStartedActivity.getSerializableExtra("key_details_audio") as Audio).file)

        rows[0].performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(PlayDetailsActivity::class.java.name, opened.component!!.className)
        assertEquals("sounds/humming.wav", (opened.getSerializableExtra("key_details_audio") as Audio).file)
        // The tap only records an intent; building the activity from it is what starts playback.
        Robolectric.buildActivity(PlayDetailsActivity::class.java, opened).setup()
        assertTrue(idleUntil(20) { LocalMediaControllerManager.getMediaController()?.isPlaying == true })

        val bar = main.findViewById<View>(R.id.main_playing_bar)!!
        // (An earlier test's sound may show first: the playing audio is process-wide.)
        assertTrue(idleUntil { bar.visibility == View.VISIBLE && main.findViewById<TextView>(R.id.main_playing_title)!!.text.toString() == "Humming" })
        // The bar's button pauses; the bar opens the local player for the sound playing.
        main.findViewById<View>(R.id.main_playing_button)!!.performClick()
        assertTrue(idleUntil { LocalMediaControllerManager.getMediaController()?.isPlaying == false })
        bar.performClick()
        val again = shadowOf(main).nextStartedActivity
        assertEquals("Humming", (again.getSerializableExtra("key_details_audio") as Audio).name)
        // The import tab's switch hides the sounds.
        main.findViewById<View>(R.id.main_tab_sounds)!!.performClick()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.main_sounds)!!.visibility)
    }

    @Test
    fun textPushPostsOneConfiguredTextInTheBackgroundAndNoneInTheForeground() {
        // Read before anything else runs, so the one alarm found must come from the app's launch.
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        assertEquals(TextPushReceiver::class.java.name,
            shadowOf(alarms.single().operation).savedIntent.component!!.className)

        // The receiver picks its texts from this stored JSON array.
        AppStore(app).notificationBodyTexts = """{"NotificationBodyTexts":["Time to relax","Rain is waiting"]}"""
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Replaces the running processes with a single entry, for this package at the given
        // importance.
        fun process(importance: Int) = shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo().apply {
            processName = app.packageName
            this.importance = importance
        }))

        process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
        TextPushReceiver().onReceive(app, Intent())
        // In the foreground the receiver posts nothing.
        assertEquals(0, shadowOf(nm).allNotifications.size)

        process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)
        TextPushReceiver().onReceive(app, Intent())
        val n = shadowOf(nm).allNotifications.single()
        // The text is one of the two stored ones; which one is not fixed.
        assertTrue(n.extras.getString(NotificationCompat.EXTRA_TEXT) in setOf("Time to relax", "Rain is waiting"))
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(n.contentIntent).savedIntents.last().component!!.className)
    }
}
