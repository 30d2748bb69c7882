/*
 * Checks each row of the settings screen by tapping it and reading the intent it starts or the
 * dialog it shows. The screen is set up lazily once per test, and tap runs the main looper after
 * each click before it takes the next started intent, so each call consumes only the intent from
 * its own click. Pages and the store are checked by their view intents, and mail by a mailto
 * address built from the feedback string. The rating dialog and the clear-cache dialog are reached
 * through the latest dialog Robolectric recorded.
 */
package melody.offline.music.activity

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zenredex.apex.ok.google.adlibrary.LoLAds
import com.zenredex.apex.ok.google.adlibrary.bean.AdType
import com.zenredex.apex.ok.google.adlibrary.config.AdLimitCounter
import java.io.File
import melody.offline.music.R
import melody.offline.music.view.RatingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 19: each settings row does its own job. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * JUnit makes a new test object for each test, so each test gets a new settings screen, built
     * on its first use.
     */
    private val activity by lazy { Robolectric.buildActivity(SettingsActivity::class.java).setup().get() }

    /**
     * Returns null when the click started nothing, so callers that expect a screen use the
     * not-null operator and fail at once if none started.
     */
    private fun tap(id: Int): Intent? {
        activity.findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivity
    }

    @Test fun rowsShareOpenPagesAboutMailAndBackWithTheAd() {
        // Gives the download interstitial one AdMob unit with weight 100, so the back row has an
        // ad to show.
        LoLAds.configAdSections("""{"Music_inst_download": {"data": [{"config": [["admob_inst", {"settings-1": 100}]]}]}}""")
        // a browser for the pages
        val browser = ComponentName("browser.app", "browser.app.Main")
        // Robolectric's package manager starts with no browser; without an activity that handles
        // https views, the privacy and terms rows would have nothing to open.
        shadowOf(activity.packageManager).addActivityIfNotPresent(browser)
        shadowOf(activity.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })

        // The share row starts a chooser, and the send intent itself sits inside it as the extra
        // intent.
        val share = tap(R.id.share_layout)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=${activity.packageName}"))
        assertTrue(tap(R.id.privacy_layout)!!.data.toString().endsWith("/privacy"))
        assertTrue(tap(R.id.terms_layout)!!.data.toString().endsWith("/terms"))
        assertEquals(AboutActivity::class.java.name, tap(R.id.about_layout)!!.component!!.className)
        // The about screen is built directly, since Robolectric only records the intent the row
        // started.
        assertEquals("Version 1", Robolectric.buildActivity(AboutActivity::class.java).setup().get().findViewById<TextView>(R.id.version_text)!!.text.toString())
        assertEquals("mailto:" + activity.getString(R.string.key_frame_mail), tap(R.id.feedback_layout)!!.data.toString())
        // The show count is read before the back tap, so the check below needs exactly one more
        // interstitial show whatever earlier tests showed.
        val shows = AdLimitCounter.shows(AdType.ADMOB_INST)
        tap(R.id.back_layout)
        assertTrue(activity.isFinishing)
        assertEquals(shows + 1, AdLimitCounter.shows(AdType.ADMOB_INST))
    }

    @Test fun rateShowsTheStarsAndATapSetsTheRating() {
        tap(R.id.rate_layout)
        // The rate row opens no activity; the dialog it shows is the latest dialog Robolectric
        // recorded.
        val dialog = ShadowDialog.getLatestDialog() as RatingDialog
        assertTrue(dialog.isShowing)
        dialog.binding.star4.performClick()
        assertEquals(4, dialog.rating)
        // The drawables are checked by the resource they were created from: the tapped fourth star
        // is filled and the fifth stays an outline.
        assertEquals(R.drawable.star_fill, shadowOf(dialog.binding.star4.drawable).createdFromResId)
        assertEquals(R.drawable.star_outline, shadowOf(dialog.binding.star5.drawable).createdFromResId)
    }

    /** Rates with the given star and the rate button; returns the intent it started. */
    private fun rate(star: (RatingDialog) -> View): Intent {
        tap(R.id.rate_layout)
        val dialog = ShadowDialog.getLatestDialog() as RatingDialog
        star(dialog).performClick()
        dialog.binding.rateButton.performClick()
        // The rate button closes the dialog before it hands the rating on.
        assertFalse(dialog.isShowing)
        // This is the intent the rating started, not one left over from an earlier tap, because
        // tap already took its own.
        return shadowOf(activity).nextStartedActivity
    }

    @Test fun rateHandsFiveStarsToTheStorePageAndTwoToTheFeedbackMail() {
        val store = rate { it.binding.star5 }
        assertEquals(Intent.ACTION_VIEW, store.action)
        // Five stars open the store's web page for this package.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.packageName, store.dataString)
        // Two stars open the same mail address as the feedback row, not the store.
        assertEquals("mailto:" + activity.getString(R.string.key_frame_mail), rate { it.binding.star2 }.dataString)
    }

    @Test fun clearCacheAsksFirstCancelKeepsConfirmEmptiesThePlayerFiles() {
        // A file under PlayerOO's cache folder stands in for the player's cached data.
        val cached = File(activity.filesDir, "PlayerOO/cache/part").apply { parentFile!!.mkdirs(); writeText("x") }
        fun ask(button: Int) {
            tap(R.id.clear_cache_layout)
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            dialog.getButton(button).performClick()
            // The dialog's button handler may post the deletion, so the looper runs before the
            // file is checked.
            shadowOf(Looper.getMainLooper()).idle()
        }
        ask(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(cached.exists())
        ask(DialogInterface.BUTTON_POSITIVE)
        assertFalse(cached.exists())
        // Confirming empties PlayerOO but keeps the folder itself, so list returns an empty array
        // rather than null.
        assertTrue(File(activity.filesDir, "PlayerOO").list()!!.isEmpty())
    }
}
