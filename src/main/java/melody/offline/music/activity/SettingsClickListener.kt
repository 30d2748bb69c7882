/*
 * Turns a click on the settings screen into one action chosen by the integer code given at
 * construction, so one listener class serves every row. Codes 0 to 6 match the companion
 * constants, and any other value falls through to a cache-clearing confirmation dialog. Each
 * action either closes the activity, starts another activity or a share chooser, opens a link, or
 * shows a dialog. Nothing is kept between clicks beyond the activity and the code.
 */
package melody.offline.music.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import melody.offline.music.R
import melody.offline.music.ads.LolAdWrapper
import melody.offline.music.util.openUrl
import melody.offline.music.view.RatingDialog

/**
 * The activity is used as the context for intents, dialogs and toasts, and clickAction is fixed
 * for the life of the listener.
 */
class SettingsClickListener(
    val activity: SettingsActivity,
    val clickAction: Int
) : View.OnClickListener {
    /**
     * The clicked view is ignored; the branch depends only on clickAction, so the same instance
     * can be set on several views.
     */
    override fun onClick(v: View?) {
        when (clickAction) {
            CLICK_ACTION_BACK -> {
                // The ad is requested before finish(), with the activity and the placement name
                // "inst_download" passed through unchanged.
                LolAdWrapper.showAd(LolAdWrapper.instance, activity, "inst_download")
                activity.finish()
            }
            CLICK_ACTION_ABOUT -> {
                activity.startActivity(Intent(activity, AboutActivity::class.java))
            }
            CLICK_ACTION_CONTACT -> {
                // The contact address comes from a string resource and is handed to openUrl as it
                // is.
                val email = activity.getString(R.string.key_frame_mail)
                activity.openUrl(email)
            }
            CLICK_ACTION_SHARE_APP -> {
                val packageName = activity.packageName
                // The name shown in the share text is the app's label as the package manager
                // reports it, not a fixed string.
                val appName = activity.applicationInfo.loadLabel(activity.packageManager).toString()
                // The store link is built from the running package name, so a build with another
                // application id shares its own listing.
                val playStoreLink = "https://play.google.com/store/apps/details?id=$packageName"

                val sendIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, "Check out this app: $appName")
                    putExtra(Intent.EXTRA_TEXT, "Download $appName from Google Play: $playStoreLink")
                }
                // Wrapping the send intent in a chooser makes the system ask which app to share
                // with each time.
                val shareIntent = Intent.createChooser(sendIntent, "Share $appName via")
                activity.startActivity(shareIntent)
            }
            CLICK_ACTION_PRIVACY_POLICY -> {
                val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://music-app.example/privacy"))
                // The view intent is only started when some installed app can handle it; otherwise
                // a short toast is shown, so startActivity is not called with nothing to receive
                // it.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                } else {
                    Toast.makeText(
                                    activity,
                                    R.string.cannot_open_link_for_no_app_installed,
                                    Toast.LENGTH_SHORT
                            )
                            .show()
                }
            }
            CLICK_ACTION_TERMS -> {
                val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://music-app.example/terms"))
                // Same resolve-then-start check as the privacy policy branch, with a different
                // address.
                if (intent.resolveActivity(activity.packageManager) != null) {
                    activity.startActivity(intent)
                } else {
                    Toast.makeText(
                                    activity,
                                    R.string.cannot_open_link_for_no_app_installed,
                                    Toast.LENGTH_SHORT
                            )
                            .show()
                }
            }
            CLICK_ACTION_RATING -> {
                // A new rating dialog is built on every click, with the settings activity as its
                // context.
                this.activity.let { settingsActivity: SettingsActivity ->
                    val dialog = RatingDialog(settingsActivity)
                    dialog.show()
                }
            }
            else -> {
                // Any other action asks for confirmation before clearing the cache
                AlertDialog.Builder(activity)
                    .setTitle("Clear Cache")
                    .setMessage(R.string.clear_cache_summary)
                    .setPositiveButton(
                        "Confirm",
                        SettingsConfirmListener(activity)
                    )
                    .setNegativeButton("Cancel", DialogDismissListener(0))
                    .show()
            }
        }
    }

    /**
     * These codes are compared in onClick; a value outside 0 to 6 selects the cache dialog.
     */
    companion object {
        const val CLICK_ACTION_BACK = 0
        const val CLICK_ACTION_ABOUT = 1
        const val CLICK_ACTION_CONTACT = 2
        const val CLICK_ACTION_SHARE_APP = 3
        const val CLICK_ACTION_PRIVACY_POLICY = 4
        const val CLICK_ACTION_TERMS = 5
        const val CLICK_ACTION_RATING = 6
    }
}
