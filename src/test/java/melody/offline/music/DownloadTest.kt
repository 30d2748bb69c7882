package melody.offline.music

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.media3.common.C
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import kotlinx.coroutines.runBlocking
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.innertube.Innertube
import melody.offline.music.player.PlayerTestSupport.idleUntil
import melody.offline.music.service.PlaybackService
import melody.offline.music.util.DownloadUtil
import melody.stubs.catalogue.Catalogue
import melody.stubs.catalogue.CatalogueServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Downloads against the stand-in catalogue: into the playback cache and the offline table. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    companion object {
        val server by lazy { CatalogueServer.start(0) }
    }

    @Before
    fun setUp() {
        System.setProperty(Innertube.BASE_URL_PROPERTY, server.baseUrl)
    }

    @Test
    fun twoDownloadsCompleteIntoOfflineRowsAndRemovingOneDropsRowAndBytes() {
        val app = RuntimeEnvironment.getApplication()
        // The manager waits for a validated network, as on a device.
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val (first, second) = Catalogue().songs.values.take(2)
        val states = HashMap<String, Int>()
        val removed = HashSet<String>()
        DownloadUtil.addListener(object : DownloadManager.Listener {
            override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) {
                states[download.request.id] = download.state
            }

            override fun onDownloadRemoved(manager: DownloadManager, download: Download) {
                removed += download.request.id
            }
        })
        for (song in listOf(first, second)) {
            val item = PlaylistItem(videoId = song.id, title = song.title, name = song.artists[0].name,
                thumbnail = null, isOffline = false, isFavorite = false)
            assertTrue(DownloadUtil.download(app, item))
        }
        assertTrue(idleUntil(30) { states[first.id] == Download.STATE_COMPLETED && states[second.id] == Download.STATE_COMPLETED })
        assertEquals(0, DownloadUtil.getDownloadingCount())

        // Heard after the rows were written: each holds the song and the bytes in the cache.
        val cache = PlaybackService.downloadCache(app)
        val ids = setOf(first.id, second.id)
        // (The table is process-wide: other tests' rows are left aside.)
        val rows = runBlocking { App.offlineDBManager.getAllOffline() }.filter { it.videoId in ids }.associateBy { it.videoId }
        assertEquals(ids, rows.keys)
        assertEquals(first.title, rows.getValue(first.id).title)
        for (row in rows.values) {
            assertTrue(row.isOffline && row.bytesDownloaded!! > 0 && row.size != null)
            assertEquals(row.bytesDownloaded, cache.getCachedBytes(row.videoId, 0, C.LENGTH_UNSET.toLong()))
        }

        DownloadUtil.remove(app, first.id)
        assertTrue(idleUntil { first.id in removed })
        assertEquals(listOf(second.id), runBlocking { App.offlineDBManager.getAllOffline() }.map { it.videoId }.filter { it in ids })
        assertFalse(first.id in cache.keys)
        assertEquals(0L, cache.getCachedBytes(first.id, 0, C.LENGTH_UNSET.toLong()))
        assertNull(DownloadUtil.getDownload(first.id))
        assertEquals(Download.STATE_COMPLETED, DownloadUtil.getDownload(second.id)?.state)
    }

    @Test
    fun withTenWaitingAnEleventhIsRefused() {
        val app = RuntimeEnvironment.getApplication()
        // No validated network: the downloads stay queued.
        val songs = Catalogue().songs.values.take(DownloadUtil.LIMIT + 1).map {
            PlaylistItem(videoId = it.id, title = it.title, name = "", thumbnail = null, isOffline = false, isFavorite = false)
        }
        songs.dropLast(1).forEach { assertTrue(DownloadUtil.download(app, it)) }
        assertTrue(idleUntil { DownloadUtil.getDownloadingCount() == DownloadUtil.LIMIT })
        assertFalse(DownloadUtil.download(app, songs.last()))
        assertEquals(Download.STATE_QUEUED, DownloadUtil.getDownload(songs[0].videoId)?.state)
        assertNull(DownloadUtil.getDownload(songs.last().videoId))
    }
}
