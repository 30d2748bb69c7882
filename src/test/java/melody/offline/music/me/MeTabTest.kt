/*
 * Walks the me tab through a single scenario that depends on its order. It clears every like,
 * checks the liked count reads 0 and that tapping the liked card then gives the "no liked songs"
 * toast, seeds songs, creates playlists through the create sheet, has a duplicate name refused,
 * renames one list and deletes it. Last it hides the tab, adds a like and a download, and checks
 * both counts update when the tab is shown again. The counts and the playlist list refresh
 * asynchronously, so every check after an action polls with until.
 */
package melody.offline.music.me

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.adapter.NewPlayListAdapter
import melody.offline.music.adapter.NewPlayListClickListener
import melody.offline.music.bean.FavoriteBean
import melody.offline.music.bean.OfflineBean
import melody.offline.music.databinding.FragmentMoMeBinding
import melody.offline.music.fragment.MoMeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The me tab (job 14): the counts (also after a tab switch), the liked card's toast, playlists created, refused, renamed, deleted. */
@RunWith(RobolectricTestRunner::class)
class MeTabTest {
    /**
     * Unlikes and removes the offline rows of the seeded ids so other tests' counts are not
     * changed.
     */
    @After fun release() {
        forget("me1", "me2", "me3", "me4")
        melody.offline.music.player.PlayerTestSupport.release()
    }

    @Test fun countsToastAndPlaylistsCreateDuplicateRenameDelete() {
        // Nothing liked (the tables are process-wide: earlier likes are undone).
        drive { App.favoriteDBManager().getAllFavorites().forEach { App.favoriteDBManager().updateFavorite(it.apply { isFavorite = false }) } }
        val host = screen(MeTestActivity::class.java)
        val tab = MoMeFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        // The tab exposes its binding untyped, hence the cast.
        val b = tab.binding as FragmentMoMeBinding
        // The count is filled in after a database read, so it is awaited rather than read once.
        until { b.likedSongsCount.text == "0" }
        b.likedLayout.performClick()
        assertEquals(host.getString(R.string.no_like_songs), ShadowToast.getTextOfLatestToast())

        var offline = 0
        drive {
            App.favoriteDBManager().insertFavorite(FavoriteBean("me1", "One", "A", null, true))
            App.favoriteDBManager().insertFavorite(FavoriteBean("me2", "Two", "A", null, true))
            App.offlineDBManager().insertOffline(OfflineBean("me3", "Three", "B", null, 10L, "1 MB", true, false))
            // The expected offline count is read from the table, not fixed, since rows from other
            // tests may remain; a row counts only with bytesDownloaded above zero, null counting
            // as zero.
            offline = App.offlineDBManager().getAllOffline().count { (it.bytesDownloaded ?: 0) > 0 }
        }
        fun create(name: String) {
            b.createPlaylist.performClick()
            val sheet = ShadowDialog.getLatestDialog()
            // The name is padded with spaces; the lookups by the bare name below only succeed if
            // the tab trims it.
            sheet.findViewById<EditText>(R.id.custom_create_playlist_edit)!!.setText(" $name ")
            sheet.findViewById<View>(R.id.custom_create_playlist_create)!!.performClick()
        }
        create("Road trip")
        until { tab.playlists.any { it.name == "Road trip" } }
        create("Gym")
        until { tab.playlists.any { it.name == "Gym" } }
        // (Read after the second creation: a refresh begun before the songs were added can't end after it.)
        until { b.likedSongsCount.text == "2" && b.offlineSongsCount.text == offline.toString() }
        // This toast is the one from the second successful creation.
        assertEquals(host.getString(R.string.create_list_success), ShadowToast.getTextOfLatestToast())
        create("Gym")
        // The refusal is decided after a lookup, so its toast is polled for.
        until { ShadowToast.getTextOfLatestToast() == host.getString(R.string.name_duplicate) }
        // The refused name left exactly one "Gym" list.
        assertEquals(1, tab.playlists.count { it.name == "Gym" })

        val adapter = b.recyclerView.adapter as NewPlayListAdapter
        // Opens the edit sheet for the "Gym" row, kept by the tab as bottomSheetDialog.
        NewPlayListClickListener(adapter, tab.playlists.indexOfFirst { it.name == "Gym" }, 1).onClick(null)
        val sheet = tab.bottomSheetDialog!!
        sheet.findViewById<EditText>(R.id.playlist_update_text)!!.setText("Gym 2")
        sheet.findViewById<View>(R.id.playlist_update_save)!!.performClick()
        // The rename is done when the new name shows and the old one is gone.
        until { tab.playlists.any { it.name == "Gym 2" } && tab.playlists.none { it.name == "Gym" } }

        NewPlayListClickListener(adapter, tab.playlists.indexOfFirst { it.name == "Gym 2" }, 1).onClick(null)
        // Delete asks for confirmation; the alert's positive button (next line) confirms it.
        tab.bottomSheetDialog!!.findViewById<View>(R.id.playlist_update_delete)!!.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        until { tab.playlists.none { it.name == "Gym 2" } }
        // Deleting one list left the other one in place.
        assertEquals(1, tab.playlists.count { it.name == "Road trip" })

        // A like and a download made while another tab shows are counted when the tab shows again.
        host.supportFragmentManager.beginTransaction().hide(tab).commitNow()
        // Written while the tab is hidden, so the counts can only change when it is shown again.
        drive {
            App.favoriteDBManager().insertFavorite(FavoriteBean("me4", "Four", "C", null, true))
            App.offlineDBManager().insertOffline(OfflineBean("me4", "Four", "C", null, 10L, "1 MB", true, false))
        }
        host.supportFragmentManager.beginTransaction().show(tab).commitNow()
        // Liked becomes 3 (me1, me2, me4) and offline rises by one for me4.
        until { b.likedSongsCount.text == "3" && b.offlineSongsCount.text == (offline + 1).toString() }
    }
}
