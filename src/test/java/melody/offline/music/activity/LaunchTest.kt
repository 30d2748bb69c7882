package melody.offline.music.activity

import android.content.Intent
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.StandIns
import melody.offline.music.fragment.MoHomeFragment
import melody.offline.music.fragment.SearchFragment
import melody.offline.music.http.getVersionCode
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.InnertubeTest
import melody.offline.music.viewmode.HomeDataObject
import melody.offline.music.player.PlayerTestSupport
import melody.offline.music.sp.AppStore
import melody.offline.music.view.RatingDialog
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Jobs 1 and 3: the splash picks the next screen; the main screen's tabs and back. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    /**
     * The application object the app itself uses, read fresh on each access because Robolectric
     * builds a new one for each test.
     */
    private val app get() = App.instance

    @Before
    fun services() {
        StandIns.start()
        PlayerTestSupport.bindPlaybackService()
    }

    /** Other tests set their own ad and config values: the stand-in config file is this test's only. */
    @After
    fun release() {
        // Releases the playback service bound in the Before method, so the next test can bind it
        // again.
        PlayerTestSupport.release()
        System.clearProperty(FirebaseRemoteConfig.SOURCE_PROPERTY)
    }

    /** Starts the splash and waits for the screen it opens. */
    private fun splashOpens(): Intent {
        // The splash starts the next screen from work queued on the looper, so the intent only
        // shows up after the idling below.
        val splash = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertTrue("the splash opened nothing",
            PlayerTestSupport.idleUntil(40) { shadowOf(app).peekNextStartedActivity() != null })
        assertTrue(splash.isFinishing)
        // Unlike the peek above, this call removes the intent from the queue, so later checks in
        // the test start from an empty queue.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun firstRunGoesToTheMainScreenWithTheHomeTab() {
        // Each launch_end event carries a launchEnd parameter that names how the launch ended.
        fun launchEnds() = FirebaseAnalytics.getInstance(app).loggedEvents.filter { it.name == "launch_end" }.map { it.params.getString("launchEnd") }
        val before = launchEnds().size
        assertEquals(PrimaryActivity::class.java.name, splashOpens().component!!.className)
        // the launch's events reach the analytics stand-in
        val events = FirebaseAnalytics.getInstance(app).loggedEvents.map { it.name }
        assertTrue(events.contains("launch_pv"))
        // the splash ad's shown and dismissed callbacks open the main screen once, as a launch with an ad
        PlayerTestSupport.idleUntil(2) { false }
        // The splash's own start was already taken from the queue; a second intent here would mean
        // the ad callbacks opened the main screen again.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals(listOf("withads"), launchEnds().drop(before))
        // Robolectric does not start the main screen from the intent, so the test builds it and
        // waits until it attaches its first fragment.
        val primary = Robolectric.buildActivity(PrimaryActivity::class.java).setup().get()
        PlayerTestSupport.idleUntil { primary.supportFragmentManager.fragments.isNotEmpty() }
        val home = primary.supportFragmentManager.fragments.single { it.isVisible }
        assertTrue(home is MoHomeFragment)
    }

    @Test
    fun aHomeRowWithOneFlexColumnLoadsWithoutAnArtist() {
        val catalogue = System.getProperty(Innertube.BASE_URL_PROPERTY)
        System.setProperty(Innertube.BASE_URL_PROPERTY, InnertubeTest.oneColumnRows)
        try {
            // The activity is built without setup, so none of its lifecycle runs: loadHomeData is
            // called directly and only needs a context.
            PlayerTestSupport.onMain { LaunchActivity.loadHomeData(Robolectric.buildActivity(LaunchActivity::class.java).get()) }
            val row = HomeDataObject.items!!.single().playlistItems!!.single()
            // Without an artist column the row still loads, with an empty name rather than a
            // missing item.
            assertEquals(listOf("solo1", "Solo", ""), listOf(row.videoId, row.title, row.name))
        } finally {
            System.setProperty(Innertube.BASE_URL_PROPERTY, catalogue)
        }
    }

    @Test
    fun firstRunWithTheSwitchOffForThisVersionGoesToMainActivity() {
        // The remote config's switch, off for this version: in the stand-in's file and as stored.
        val off = """{"versionCode": ${getVersionCode(app)}, "enter": false}"""
        val config = File.createTempFile("remote-config", ".json")
        config.writeText(JSONObject(File("stubs/remote-config.json").readText()).put("key_should_enter_music_json", JSONObject(off)).toString())
        System.setProperty(FirebaseRemoteConfig.SOURCE_PROPERTY, config.path)
        try {
            AppStore(app).shouldEnterMusicPageJson = off
            PlayerTestSupport.idleUntil(3) { false }
            assertEquals(MainActivity::class.java.name, splashOpens().component!!.className)
        } finally {
            config.delete()
        }
    }

    @Test
    fun mainScreenShowsTheConsentFormOnlyWhenTheStandInSaysItIsRequired() {
        // Only an AlertDialog that is still showing counts as the form, so a dismissed dialog from
        // an earlier screen is ignored.
        fun form() = (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.takeIf { it.isShowing }
        Robolectric.buildActivity(PrimaryActivity::class.java).setup()
        PlayerTestSupport.idleUntil(1) { false }
        assertNull(form())
        System.setProperty("ump.consent.required", "true")
        try {
            Robolectric.buildActivity(PrimaryActivity::class.java).setup()
            assertTrue(PlayerTestSupport.idleUntil { form() != null })
        } finally {
            System.clearProperty("ump.consent.required")
        }
    }

    @Test
    fun aReturnToTheMainScreenOffersTheRatingAtMostEveryThreeDays() {
        val main = Robolectric.buildActivity(PrimaryActivity::class.java).setup()
        fun rating() = ShadowDialog.getLatestDialog() as? RatingDialog
        // When the screen is first set up the rating is not offered; only a return to the screen
        // can offer it.
        PlayerTestSupport.idleUntil(1) { false }
        assertNull(rating())
        // Pause, stop and start is the return to the main screen that may offer the rating.
        main.pause().stop().start()
        assertTrue(PlayerTestSupport.idleUntil { rating()?.isShowing == true })
        rating()!!.dismiss()
        main.pause().stop().start()
        PlayerTestSupport.idleUntil(1) { false }
        // The latest dialog is still the dismissed one, so not showing means the second return,
        // well within three days, offered no new rating.
        assertFalse(rating()!!.isShowing)
    }

    @Test
    fun tabsSwitchAndBackFromSearchReturnsHomeThenTwoBacksFinish() {
        val primary = Robolectric.buildActivity(PrimaryActivity::class.java).setup().get()
        fun shown() = primary.supportFragmentManager.fragments.firstOrNull { it.isVisible }
        PlayerTestSupport.idleUntil { shown() is MoHomeFragment }
        primary.findViewById<View>(R.id.search_tab)!!.performClick()
        PlayerTestSupport.idleUntil { shown() is SearchFragment }
        assertTrue(shown() is SearchFragment)
        primary.onBackPressed()
        PlayerTestSupport.idleUntil { shown() is MoHomeFragment }
        assertTrue(shown() is MoHomeFragment)
        // On the home tab the first back only shows a toast and keeps the screen open; the second
        // back finishes it.
        primary.onBackPressed()
        assertFalse(primary.isFinishing)
        assertEquals(1, ShadowToast.shownToastCount())
        primary.onBackPressed()
        assertTrue(PlayerTestSupport.idleUntil { primary.isFinishing })
    }

    @Test
    fun aReturnFromTheBackgroundOpensTheSplashForItsWarmStartWhichOpensNothing() {
        val primary = Robolectric.buildActivity(PrimaryActivity::class.java).setup()
        // Stopping and starting again without a new activity is how the test models a return from
        // the background.
        primary.pause().stop()
        primary.start()
        // Any other intents in the queue are skipped, and first throws if no splash intent was
        // started at all.
        val warm = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == LaunchActivity::class.java.name }
        // An extra value of 1 marks this splash as a warm start, not a cold launch.
        assertEquals(1, warm.getIntExtra("STARTED_FROM_ON_ACTIVITY_STARTED_TYPE", -1))
        val splash = Robolectric.buildActivity(LaunchActivity::class.java, warm).setup().get()
        assertTrue(PlayerTestSupport.idleUntil { splash.isFinishing })
        // This drains the rest of the queue: the warm splash may start intents for other apps, but
        // none for this app.
        assertTrue(generateSequence { shadowOf(app).nextStartedActivity }.none { it.component?.packageName == app.packageName })
    }
}
