/*
 * Works through the app's Room databases via the managers that App holds, the same way the screens
 * reach them. The managers outlive a single test, so each test uses its own names and ids and
 * filters the lists down to its own rows. Most tests run inside runBlocking, which lets them call
 * the managers' suspend functions in order. The last test builds each database class on its own
 * file, to check that a file which already holds the tables opens against the schema Room expects.
 */
package melody.offline.music.database

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.runBlocking
import melody.offline.music.App
import melody.offline.music.bean.Audio
import melody.offline.music.bean.CurrentPlayingAudio
import melody.offline.music.bean.FavoriteBean
import melody.offline.music.bean.OfflineBean
import melody.offline.music.bean.Playlist
import melody.offline.music.bean.PlaylistItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's databases, through the managers the screens reach on App. Names are unique per test: the managers outlive a test. */
@RunWith(RobolectricTestRunner::class)
class DataTest {
    /**
     * existInDownload is true, which is what the isOffline check on the listed items relies on.
     */
    private fun song(playlistId: Int?, videoId: String) =
        PlaylistItem(playlistId, videoId, "title $videoId", "artist", null, existInDownload = true)

    @Test fun playlistIsCreatedRenamedFilledListedAndDeletedWithItsItems() = runBlocking {
        val manager = App.getPlaylistDBManager()
        // The insert returns the new row id, and it is that id, not the 0 passed in, that the rest
        // of the test uses.
        val id = manager.insertPlaylist(Playlist(id = 0, name = "Road")).toInt()
        val other = manager.insertPlaylist(Playlist(0, "Home")).toInt()
        assertEquals(id, manager.getPlaylistByName("Road")!!.id)

        manager.updatePlaylist(Playlist(id, "Trip"))
        assertNull(manager.getPlaylistByName("Road"))
        // Other tests' playlists may be in the same table, so the list is cut down to this test's
        // two ids; the order checked is the order of insertion.
        assertEquals(listOf("Trip", "Home"), manager.getPlaylists().filter { it.id in setOf(id, other) }.map { it.name })

        manager.insertPlaylistItem(song(id, "v1"))
        manager.insertPlaylistItem(song(id, "v2"))
        manager.insertPlaylistItem(song(other, "v3"))
        val items = manager.getPlaylistItems(id)
        assertEquals(listOf("v1", "v2"), items.map { it.videoId })
        assertTrue(items.all { it.isOffline && !it.isFavorite && it.playlistId == id })

        manager.dao.deleteItem(items[0])
        assertEquals(listOf("v2"), manager.getPlaylistItems(id).map { it.videoId })
        // updateItem returns the number of rows it changed, and one means the item was matched by
        // its key.
        assertEquals(1, manager.dao.updateItem(items[1].copy(isFavorite = true)))
        assertTrue(manager.getPlaylistItems(id).single().isFavorite)

        // Deleting the playlist by name also removes its items, while the other playlist keeps its
        // item.
        manager.deletePlaylistByName("Trip")
        assertNull(manager.getPlaylistByName("Trip"))
        assertTrue(manager.getPlaylistItems(id).isEmpty())
        assertEquals(listOf("v3"), manager.getPlaylistItems(other).map { it.videoId })
        manager.dao.deleteItems(manager.getPlaylistItems(other))
        assertTrue(manager.getPlaylistItems(other).isEmpty())
    }

    @Test fun favouriteAndOfflineRowsAreFoundByVideoId() = runBlocking {
        val favorites = App.getFavoriteDBManager()
        favorites.insertFavorite(FavoriteBean("fav1", "Song", "Artist", null, true))
        // Right after the insert, the row is found by its video id and is marked as liked.
        val liked = App.favoriteDBManager().dao.getFavoriteByVideoId("fav1")!!
        assertTrue(liked.isFavorite)
        liked.isFavorite = false
        favorites.updateFavorite(liked)
        // getByVideoId finds only liked rows, so an unliked row gives null even though it still
        // exists.
        assertNull(App.favoriteDBManager.dao.getByVideoId("fav1")) // the row stays, unliked
        assertEquals(1, favorites.getAllFavorites().count { it.videoId == "fav1" })

        val offline = App.offlineDBManager
        offline.insertOffline(OfflineBean("off1", "Song", "Artist", "t.jpg", 2048L, "2 KB", true, false))
        val row = App.getOfflineDBManager().dao.getByVideoId("off1")!!
        assertEquals(2048L, row.bytesDownloaded)
        // The row read by its id as a string is equal to the row found by video id.
        assertEquals(row, App.getOfflineDBManager().dao.getOffline(row.id.toString()))
        // A video id that exists only among the favourites is not found in the offline table.
        assertNull(App.offlineDBManager().dao.findByVideoId("fav1"))
        offline.deleteOffline(row)
        assertTrue(offline.getAllOffline().none { it.videoId == "off1" })
    }

    @Test fun importedAudioIsStoredListedAndUpdatedByName() = runBlocking {
        App.databaseManager.insertAudioFile(Audio("imported.mp3", "content://a/1", "", 1000L, false))
        // A second insert under the same name replaces the first row's file and duration rather
        // than adding a row.
        App.databaseManager.insertAudioFile(Audio("imported.mp3", "content://a/2", "", 2000L, false))

        var files: List<String>? = null
        App.loadAudioList { files = it }
        // The list loads off the main thread and its callback arrives through the main looper, so
        // the loop runs the looper until the callback has set the list.
        while (files == null) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        val stored = App.getAudioList().filter { it.name == "imported.mp3" }
        assertEquals(1, stored.size)
        assertEquals("content://a/2", stored[0].file)
        assertEquals(2000L, stored[0].duration)
        assertTrue("content://a/2" in files!!)
    }

    @Test fun currentAudioKeepsOnlyTheLastOne() = runBlocking {
        // Only the path of the row read back is checked: the test asserts that the second save is
        // the one returned.
        val manager = App.currentAudioManager
        manager.setCurrentPlayingAudio(CurrentPlayingAudio(0, "a", "a.mp3", "", 1, false))
        manager.setCurrentPlayingAudio(CurrentPlayingAudio(0, "b", "b.mp3", "", 2, false))
        // The table is read with LIMIT 1 and no order: "b" comes back only once "a" is gone.
        assertEquals("b.mp3", manager.getCurrentPlayingAudio()!!.path)
    }

    /** A new file runs the callbacks' onCreate; a file that already holds the tables, but no Room stamp, is checked against each _Impl's expected schema. */
    @Test fun eachDatabaseAcceptsTheSchemaItCreates() {
        val app = RuntimeEnvironment.getApplication()
        val databases: List<Class<out RoomDatabase>> = listOf(
            AppDatabase::class.java, AppFavoriteDatabase::class.java, AppOfflineDatabase::class.java,
            AppPlaylistDatabase::class.java, CurrentAudioDatabase::class.java
        )
        for (type in databases) {
            // Each class gets its own file name, so one database's tables never meet another's.
            val name = "schema_" + type.simpleName
            var created = 0
            val callback = object : RoomDatabase.Callback() { override fun onCreate(db: SupportSQLiteDatabase) { created++ } }
            // Room opens the file lazily; asking for the writable database forces it to be
            // created, which runs the callback's onCreate once.
            Room.databaseBuilder(app, type, name).addCallback(callback).build().apply { openHelper.writableDatabase; close() }
            assertEquals(type.simpleName, 1, created)
            SQLiteDatabase.openDatabase(app.getDatabasePath(name).path, null, SQLiteDatabase.OPEN_READWRITE).apply {
                // Dropping Room's master table removes its stamp but keeps the app's own tables.
                execSQL("DROP TABLE room_master_table")
                // Version 0 makes the next open treat the file as new, so it reaches the path that
                // finds the tables already there.
                version = 0
                close()
            }
            val reopened = Room.databaseBuilder(app, type, name).build()
            // Opening must not throw, which means the existing tables match the schema this class
            // expects.
            assertNotNull(type.simpleName, reopened.openHelper.writableDatabase)
            reopened.close()
        }
    }
}
