package melody.offline.music.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens [url] in an app that shows it; a bare mail address (no scheme) opens a mail to it. */
fun Context.openUrl(url: String) {
    val uri = Uri.parse(if ('@' in url && ':' !in url) "mailto:$url" else url)
    try {
        startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}
