/*
 * Robolectric tests of song downloads. Each test points Innertube at a server shared by the class
 * and releases the player support afterwards. The first test calls DownloadUtil directly, records
 * states and removals from its DownloadManager, and checks the offline table against the playback
 * download cache. The second taps download on a user playlist's rows and removes one song from the
 * offline screen. The third queues DownloadUtil.LIMIT downloads and checks that one more tap is
 * refused with a toast.
 */
package melody.offline.music

import android.content.Intent
import android.view.View
import melody.offline.music.activity.MoOfflineSongsActivity
import melody.offline.music.activity.MoPlaylistSongsActivity
import melody.offline.music.adapter.PlaylistSongsAdapter
import melody.offline.music.bean.Playlist
import melody.offline.music.me.drive
import melody.offline.music.me.until
import melody.offline.music.player.PlayerTestSupport
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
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
import melody.stubs.catalogue.Song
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
        PlayerTestSupport.validatedNetwork()
        val (first, second) = Catalogue().songs.values.take(2)
        val states = HashMap<String, Int>()
        val removed = HashSet<String>()
        // Records the last state and every removal by request id; the assertions look these up by
        // song id.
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
            // download must accept each song.
            assertTrue(DownloadUtil.download(app, item))
        }
        assertTrue(idleUntil(30) { states[first.id] == Download.STATE_COMPLETED && states[second.id] == Download.STATE_COMPLETED })
        // Once both are complete, none counts as still downloading.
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
            // Cached bytes for the video-id key, from offset 0 with unset length, cover the whole
            // entry and must equal the stored byte count.
            assertEquals(row.bytesDownloaded, cache.getCachedBytes(row.videoId, 0, C.LENGTH_UNSET.toLong()))
        }

        DownloadUtil.remove(app, first.id)
        // The removal is detected through the listener's removed set.
        assertTrue(idleUntil { first.id in removed })
        assertEquals(listOf(second.id), runBlocking { App.offlineDBManager.getAllOffline() }.map { it.videoId }.filter { it in ids })
        assertFalse(first.id in cache.keys)
        // The key is gone from the cache and no bytes remain under it.
        assertEquals(0L, cache.getCachedBytes(first.id, 0, C.LENGTH_UNSET.toLong()))
        assertNull(DownloadUtil.getDownload(first.id))
        assertEquals(Download.STATE_COMPLETED, DownloadUtil.getDownload(second.id)?.state)
    }

    /** A user playlist of [songs], open on its screen. */
    private fun playlistScreen(songs: List<Song>): MoPlaylistSongsActivity {
        var id = 0
        drive {
            // The long returned by insertPlaylist is used as the playlist's id for its items and
            // for the screen's extra.
            id = App.playlistDBManager().insertPlaylist(Playlist(0, "Downloads")).toInt()
            songs.forEach { App.playlistDBManager().insertPlaylistItem(PlaylistItem(id, it.id, it.title, it.artists[0].name, null)) }
        }
        PlayerTestSupport.bindPlaybackService()
        val intent = Intent(RuntimeEnvironment.getApplication(), MoPlaylistSongsActivity::class.java).putExtra("playlist_id", id)
        val activity = Robolectric.buildActivity(MoPlaylistSongsActivity::class.java, intent).setup().get()
        // Measuring and laying out at 1080 by 1920 lets the RecyclerView create holders for the
        // rows.
        activity.binding.recyclerView.measure(0, 0)
        activity.binding.recyclerView.layout(0, 0, 1080, 1920)
        // A row's download button works once its offline lookup is back.
        until { activity.binding.recyclerView.childCount == songs.size && songs.indices.all { activity.row(it).downloadLayout.hasOnClickListeners() } }
        return activity
    }

    /**
     * Casts the holder at pos to the playlist adapter's holder and returns its binding.
     */
    private fun MoPlaylistSongsActivity.row(pos: Int) =
        (binding.recyclerView.findViewHolderForAdapterPosition(pos) as PlaylistSongsAdapter.ViewHolder).binding

    @After
    fun release() = PlayerTestSupport.release()

    @Test
    fun rowsDownloadShowProgressThenDoneAndOfflineSongsRemovesOne() {
        PlayerTestSupport.validatedNetwork()
        val songs = Catalogue().songs.values.drop(2).take(2)
        val activity = playlistScreen(songs)
        activity.row(0).downloadLayout.performClick()
        activity.row(1).downloadLayout.performClick()
        // The progress view shows as soon as the download is queued.
        assertEquals(View.VISIBLE, activity.row(0).downloadProgress.visibility)
        assertTrue(idleUntil(30) { songs.all { DownloadUtil.getDownload(it.id)?.state == Download.STATE_COMPLETED } })
        // Done: the downloaded icon in place of the progress.
        for (pos in 0..1) assertTrue(idleUntil {
            activity.row(pos).downloadProgress.visibility == View.GONE &&
                shadowOf(activity.row(pos).ivDownload.drawable).createdFromResId == R.drawable.progress_current
        })

        val offline = Robolectric.buildActivity(MoOfflineSongsActivity::class.java).setup().get()
        until { offline.items.count { row -> songs.any { it.id == row.videoId } } == 2 }
        val gone = offline.items.first { it.videoId == songs[0].id }
        // Opens the more sheet for the row directly, then taps remove download in the newest
        // dialog.
        offline.showMoreOptions(gone)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_remove_download)!!.performClick()
        // Both the download and the offline screen's row must disappear.
        assertTrue(idleUntil { DownloadUtil.getDownload(gone.videoId) == null && offline.items.none { it.videoId == gone.videoId } })
        assertNull(runBlocking { App.offlineDBManager.dao.getOfflineByVideoId(gone.videoId) })
        assertEquals(0L, PlaybackService.downloadCache(activity).getCachedBytes(gone.videoId, 0, C.LENGTH_UNSET.toLong()))
    }

    @Test
    fun withTenRunningARowsDownloadIsRefusedWithTheToast() {
        val app = RuntimeEnvironment.getApplication()
        // No validated network: the ten stay queued.
        val songs = Catalogue().songs.values.toList()
        // DownloadUtil.LIMIT downloads are queued, using the first LIMIT songs.
        songs.take(DownloadUtil.LIMIT).forEach {
            DownloadUtil.download(app, PlaylistItem(videoId = it.id, title = it.title, name = "", thumbnail = null, isOffline = false, isFavorite = false))
        }
        assertTrue(idleUntil { DownloadUtil.getDownloadingCount() == DownloadUtil.LIMIT })
        // The screen lists the song at index LIMIT, which is not among the queued ones.
        val activity = playlistScreen(listOf(songs[DownloadUtil.LIMIT]))
        activity.row(0).downloadLayout.performClick()
        assertTrue(idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.download_limit_tips) })
        // The refused song must not be registered as a download.
        assertNull(DownloadUtil.getDownload(songs[DownloadUtil.LIMIT].id))
    }
}
