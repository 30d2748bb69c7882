/*
 * Acts as a function object whose behaviour is fixed by the branch passed at construction. Branch
 * 0 treats the activity as a BaseActivity and runs its pending event. Any other value treats it as
 * a MoPlayDetailsActivity and looks up the current media item in a map of downloads.
 */
package melody.offline.music.activity

import androidx.media3.exoplayer.offline.Download
import androidx.appcompat.app.AppCompatActivity
import melody.offline.music.util.LogTag

class ActivityCallback(
    private val activity: AppCompatActivity,
    private val branch: Int
) : (Any?) -> Unit {

    override fun invoke(obj: Any?) {
        when (branch) {
            0 -> {
                activity as BaseActivity
                if (activity.shouldHandleEvent()) {
                    activity.eventPending = false
                    activity.handleEvent()
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST") val downloads = obj as Map<String, Download>?
                activity as MoPlayDetailsActivity

                val controller = activity.mediaController
                if (controller != null && controller.currentMediaItem != null) {
                    val item = activity.mediaController?.currentMediaItem
                    val id = item?.mediaId
                    LogTag.log(activity.tag, "initDownloadFlow id ->$id")

                    // The map is keyed by media id, so the current item's mediaId picks its
                    // Download; when that id has no entry, the download UI is left unchanged.
                    val download: Download? = downloads!![id]
                    if (download != null) {
                        LogTag.log(activity.tag, "updateDownloadUI id->${download.request.id}")

                        activity.updateDownloadUI(download)
                    }
                }
            }
        }
    }

}
