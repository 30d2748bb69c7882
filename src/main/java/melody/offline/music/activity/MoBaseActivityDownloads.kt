/*
 * Wraps onChange in a DownloadManager.Listener registered with DownloadUtil. A lifecycle observer
 * removes that listener when the owner reaches onDestroy.
 */
package melody.offline.music.activity

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import melody.offline.music.util.DownloadUtil

/** Hands each download change (on the main thread) to [onChange] until [owner] is destroyed. */
fun listenToDownloads(owner: LifecycleOwner, onChange: (Download) -> Unit) {
    val listener = object : DownloadManager.Listener {
        // Both changes and removals pass only the Download, and finalException is dropped.
        override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) = onChange(download)
        override fun onDownloadRemoved(manager: DownloadManager, download: Download) = onChange(download)
    }
    // An owner that is already destroyed never calls onDestroy again, so its listener would never
    // be removed. For that reason it is not added at all.
    if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return
    DownloadUtil.addListener(listener)
    owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = DownloadUtil.removeListener(listener)
    })
}
