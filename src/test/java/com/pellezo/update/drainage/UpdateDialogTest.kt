/*
 * Robolectric tests of the update dialog that UpdateUtil.checkUpdate shows from answers stored in
 * UpdateSpUtil. Each test first writes an answer with store and then runs the check. A stored
 * version above the app's own shows a dialog whose cancelability follows the compulsory flag. Its
 * upgrade button starts an activity for the stored url, or for the store page when the url is
 * empty. An equal version shows no dialog.
 */
package com.pellezo.update.drainage

import android.app.Dialog
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import melody.offline.music.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UpdateDialogTest {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * versionAhead is added to the installed version, so 1 stores a newer release and 0 stores the
     * same one.
     */
    private fun store(versionAhead: Int, compulsory: Boolean, url: String) = UpdateSpUtil(activity).apply {
        showUpdateDialog = true
        showUpdateDialogCompulsory = compulsory
        this.url = url
        title = "New"
        version = UpdateUtil.getAppVersion(activity) + versionAhead
    }

    /** Runs the update check; returns the dialog it showed, after tapping its button. */
    private fun checkAndTap(): Dialog {
        UpdateUtil.instance.checkUpdate(activity)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The intent this click starts is read afterwards by the callers from the activity's
        // shadow.
        dialog.findViewById<android.view.View>(R.id.upgrade_button)!!.performClick()
        return dialog
    }

    @Test fun compulsoryUpdateCantBeCancelledAndOpensTheStoredUrl() {
        store(1, true, "https://downloads.example/melody.apk")
        assertFalse(shadowOf(checkAndTap()).isCancelable)
        assertEquals(Uri.parse("https://downloads.example/melody.apk"), shadowOf(activity).nextStartedActivity.data)
    }

    @Test fun optionalUpdateWithoutUrlOpensTheStorePage() {
        store(1, false, "")
        assertTrue(shadowOf(checkAndTap()).isCancelable)
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.packageName,
            shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test fun sameVersionShowsNoDialog() {
        store(0, true, "")
        UpdateUtil.instance.checkUpdate(activity)
        assertNull(ShadowDialog.getLatestDialog())
    }
}
