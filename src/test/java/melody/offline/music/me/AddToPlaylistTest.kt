/*
 * Checks the two ways a song gets into a new or existing playlist, and that each stored item
 * copies the song's like and offline flags from their rows. CreatePlaylistTask makes a named list
 * holding the song and answers a second list of the same name with a duplicate toast. On the me
 * tab, NewPlaylistAction creates a list and AddPlaylistItemClickListener appends to the one picked
 * from the sheet. Writes run inside drive, so they finish before the next assertion, while the
 * sheet's add is awaited by polling with until.
 */
package melody.offline.music.me

import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.activity.CreatePlaylistTask
import melody.offline.music.bean.FavoriteBean
import melody.offline.music.bean.OfflineBean
import melody.offline.music.bean.Playlist
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.fragment.AddPlaylistItemClickListener
import melody.offline.music.fragment.MoMeFragment
import melody.offline.music.fragment.NewPlaylistAction
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddToPlaylistTest {
    /**
     * tp2 is the only song these tests store as liked, so it is the only one unliked afterwards;
     * the player connection is then released.
     */
    @After fun release() {
        forget("tp2")
        melody.offline.music.player.PlayerTestSupport.release()
    }

    @Test fun newPlaylistSheetRefusesADuplicateNameAndCopiesTheFlags() {
        val activity = screen(MeTestActivity::class.java)
        val song = FavoriteBean("np1", "Song", "Artist", null, false)
        drive {
            App.favoriteDBManager().insertFavorite(song) // liked once, then unliked: the row stays
            App.offlineDBManager().insertOffline(OfflineBean("np1", "Song", "Artist", null, 10L, "1 MB", true, false))
            // Run inside drive so the task's database work has ended, and its toast been shown,
            // before the toast is read.
            CreatePlaylistTask("Sheet list", song, activity).run()
        }
        assertEquals(activity.getString(R.string.playlist_created_successfully), ShadowToast.getTextOfLatestToast())
        // Same name again: the duplicate toast is expected, and the checks below show the list
        // still holds a single item.
        drive { CreatePlaylistTask("Sheet list", song, activity).run() }
        assertEquals(activity.getString(R.string.list_name_duplicate), ShadowToast.getTextOfLatestToast())
        drive {
            val list = App.playlistDBManager().getPlaylistByName("Sheet list")!!
            val items = App.playlistDBManager().getPlaylistItems(list.id)
            assertEquals(listOf("np1"), items.map { it.videoId })
            // isOffline is true because np1 has an offline row, while isFavorite is false even
            // though np1 has a favorite row: the item takes the row's flag, not whether a row
            // exists.
            assertEquals(true, items[0].isOffline)
            assertEquals(false, items[0].isFavorite)
        }
    }

    @Test fun theTabsSheetsStoreWhetherTheSongIsLiked() {
        val activity = screen(MeTestActivity::class.java)
        val tab = MoMeFragment()
        // commitNow attaches the tab at once, so it can host the action and the sheet listener
        // below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        val unliked = FavoriteBean("tp1", "Unliked", "A", null, false)
        val liked = FavoriteBean("tp2", "Liked", "A", null, true)
        var list: Playlist? = null
        drive {
            App.favoriteDBManager().insertFavorite(unliked) // liked once, then unliked: the row stays
            App.favoriteDBManager().insertFavorite(liked)
            // Creates "Tab list" with the unliked song as its first item.
            NewPlaylistAction("Tab list", unliked, tab).run()
            list = App.playlistDBManager().getPlaylistByName("Tab list")
        }
        // Position 0 picks the only list passed in; the add finishes later, hence the polling
        // below.
        AddPlaylistItemClickListener(tab, listOf(list!!), liked, BottomSheetDialog(activity)).onItemClick(0)
        var items = emptyList<PlaylistItem>()
        until { items = runBlocking { App.playlistDBManager().getPlaylistItems(list!!.id) }; items.size == 2 }
        // Items keep insertion order, the creating song first, and each has its own flag: tp1
        // false, tp2 true.
        assertEquals(listOf("tp1" to false, "tp2" to true), items.map { it.videoId to it.isFavorite })
    }
}
