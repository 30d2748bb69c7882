package melody.offline.music.util

import android.content.Context
import android.net.Uri
import android.text.format.Formatter
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melody.offline.music.App
import melody.offline.music.bean.OfflineBean
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.service.PlaybackDataSpecResolver
import melody.offline.music.service.PlaybackService
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The song downloads: a media3 [DownloadManager] writing into the download cache the playback
 * service reads ([PlaybackService.downloadCache]). A download's id and cache key are the video id;
 * its stream URL is resolved by the service's [PlaybackDataSpecResolver] from the catalogue. A
 * completed download gets its offline row (the song's title, name and thumbnail from the
 * request); a removed one loses its cached bytes and its row. The screens hear every change
 * through [addListener], on the main thread, after the offline row was written or deleted.
 */
@OptIn(UnstableApi::class)
object DownloadUtil {
    private const val TAG = "DownloadUtil"

    /** Downloads running or waiting at most; [download] refuses more (the rows' toast says so). */
    const val LIMIT = 10

    private class Event(val download: Download, val removed: Boolean, val error: Exception?)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val listeners = CopyOnWriteArrayList<DownloadManager.Listener>()
    private var owner: Context? = null
    private var manager: DownloadManager? = null
    private var events: Channel<Event>? = null

    /** The manager of the running application, built on first use. */
    @Synchronized
    private fun manager(context: Context = App.instance): DownloadManager {
        val app = context.applicationContext
        manager?.takeIf { owner === app }?.let { return it }
        // A new application (only under tests, one each) gets its own manager; the old one's
        // receiver went with its application, so stopping its watcher may fail.
        runCatching { manager?.release() }
        events?.close()
        owner = app
        return build(app).also { manager = it }
    }

    private fun build(app: Context): DownloadManager {
        // The resolver reads the service's caches and tag only: it gets a service object that is
        // never started, holding the same caches as the running one.
        val host = PlaybackService().apply {
            downloadCache = PlaybackService.downloadCache(app)
            playerCache = PlaybackService.playerCache(app)
        }
        // What the player cached is read from there; the rest comes from the resolved stream.
        val fromPlayerCache = CacheDataSource.Factory()
            .setCache(host.playerCache!!)
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(app))
            .setCacheWriteDataSinkFactory(null)
        val upstream = ResolvingDataSource.Factory(fromPlayerCache, PlaybackDataSpecResolver(host, RingBuffer(8)))
        val events = Channel<Event>(Channel.UNLIMITED).also { this.events = it }
        val manager = DownloadManager(
            app, StandaloneDatabaseProvider(app), host.downloadCache!!, upstream, Dispatchers.IO.asExecutor()
        )
        manager.addListener(object : DownloadManager.Listener {
            override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) {
                events.trySend(Event(download, false, finalException))
            }

            override fun onDownloadRemoved(manager: DownloadManager, download: Download) {
                events.trySend(Event(download, true, null))
            }
        })
        // One consumer keeps the events in order: the database first, then the screens.
        scope.launch {
            for (event in events) {
                runCatching { withContext(Dispatchers.IO) { store(app, event) } }
                    .onFailure { LogTag.log(TAG, "offline row of ${event.download.request.id} failed: $it") }
                for (listener in listeners) {
                    if (event.removed) listener.onDownloadRemoved(manager, event.download)
                    else listener.onDownloadChanged(manager, event.download, event.error)
                }
            }
        }
        manager.resumeDownloads()
        return manager
    }

    private suspend fun store(app: Context, event: Event) {
        val download = event.download
        val videoId = download.request.id
        val db = App.offlineDBManager
        val row = db.dao.getOfflineByVideoId(videoId)
        LogTag.log(TAG, "$videoId state ${download.state}${if (event.removed) " removed" else ""}")
        if (event.removed) {
            row?.let { db.deleteOffline(it) }
        } else if (download.state == Download.STATE_COMPLETED) {
            val song = JSONObject(String(download.request.data))
            val bytes = download.bytesDownloaded
            val bean = OfflineBean(
                videoId, song.optString("title"), song.optString("name"),
                if (song.isNull("thumbnail")) null else song.getString("thumbnail"),
                bytes, Formatter.formatFileSize(app, bytes), true, song.optBoolean("isFavorite")
            )
            if (row == null) db.insertOffline(bean) else db.updateOffline(bean.also { it.id = row.id })
        }
    }

    /**
     * Queues the download of [item]'s song; false (and nothing queued) when [LIMIT] downloads
     * already run or wait. A failed or removed download is started again.
     */
    @JvmStatic
    fun download(context: Context, item: PlaylistItem): Boolean {
        val manager = manager(context)
        if (getDownloadingCount() >= LIMIT) return false
        val song = JSONObject().put("title", item.title).put("name", item.name)
            .put("thumbnail", item.thumbnail).put("isFavorite", item.isFavorite)
        manager.addDownload(
            DownloadRequest.Builder(item.videoId, Uri.parse(item.videoId))
                .setCustomCacheKey(item.videoId)
                .setData(song.toString().toByteArray())
                .build()
        )
        return true
    }

    /** Removes the song's download: its cached bytes, then its offline row. */
    @JvmStatic
    fun remove(context: Context, videoId: String) = manager(context).removeDownload(videoId)

    /** Downloads running or waiting to run. */
    @JvmStatic
    fun getDownloadingCount(): Int = manager().currentDownloads.count {
        it.state == Download.STATE_QUEUED || it.state == Download.STATE_DOWNLOADING ||
            it.state == Download.STATE_RESTARTING
    }

    /** The song's download in any state (completed and failed ones too), or null. */
    @JvmStatic
    fun getDownload(id: String): Download? = manager().downloadIndex.getDownload(id)

    /** Every download in any state, by id. */
    @JvmStatic
    fun getDownloads(): Map<String, Download> = manager().downloadIndex.getDownloads().use { cursor ->
        buildMap { while (cursor.moveToNext()) put(cursor.download.request.id, cursor.download) }
    }

    /**
     * [listener] hears onDownloadChanged and onDownloadRemoved of every download, on the main
     * thread, after the offline row was written (completed) or deleted (removed).
     */
    @JvmStatic
    fun addListener(listener: DownloadManager.Listener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: DownloadManager.Listener) {
        listeners.remove(listener)
    }
}
