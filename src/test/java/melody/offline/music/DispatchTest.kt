/*
 * Robolectric tests of taps on the liked, offline and playlist screens and the me tab. Rows
 * written through drive are awaited with until; tapping one must start MoPlayDetailsActivity with
 * the calling screen's class and the row's video id. Each search field must raise the soft
 * keyboard when focused and drop it when its close control is tapped. On the me tab a playlist is
 * created, survives a cancelled delete, and goes only after the confirm dialog's positive button.
 */
package melody.offline.music

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import melody.offline.music.activity.MoLikedSongsActivity
import melody.offline.music.activity.MoOfflineSongsActivity
import melody.offline.music.activity.MoPlayDetailsActivity
import melody.offline.music.activity.MoPlaylistSongsActivity
import melody.offline.music.bean.FavoriteBean
import melody.offline.music.bean.OfflineBean
import melody.offline.music.databinding.FragmentMoMeBinding
import melody.offline.music.fragment.MoMeFragment
import melody.offline.music.me.MeTestActivity
import melody.offline.music.me.drive
import melody.offline.music.me.screen
import melody.offline.music.me.until
import melody.offline.music.player.PlayerTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The app's branches of the merged dispatchers: ClickDispatcher kinds 3, 4, 14, 15 and the keyboard runnable. */
@RunWith(RobolectricTestRunner::class)
class DispatchTest {
    /**
     * Runs after every test in this class.
     */
    @After fun release() = PlayerTestSupport.release()

    private fun RecyclerView.row(pos: Int): View {
        scrollToPosition(pos) // the offline screen shuffles, and other tests' rows may push the song off screen
        // Waits until the scrolled-to row has a view holder.
        until { findViewHolderForAdapterPosition(pos) != null }
        return findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** The player screen the activity opened, and the song it plays. */
    private fun Activity.openedPlayerFor(): String {
        // nextStartedActivity takes the intent off the shadow's queue, so each call reads the next
        // started activity.
        val intent = shadowOf(this).nextStartedActivity
        assertEquals(MoPlayDetailsActivity::class.java.name, intent.component!!.className)
        // The extra must hold the class of the screen that started the player.
        assertEquals(javaClass, intent.getSerializableExtra("PLAY_DETAILS_COME_FROM"))
        return intent.getStringExtra("play_details_videoId")!!
    }

    @Test fun likedAndOfflineRowsOpenThePlayerAndTheSearchFieldRaisesTheKeyboard() {
        drive {
            App.favoriteDBManager().insertFavorite(FavoriteBean("dl1", "Liked", "A", null, true))
            App.offlineDBManager().insertOffline(OfflineBean("do1", "Kept", "B", null, 5L, "1 MB", true, false))
        }
        val liked = screen(MoLikedSongsActivity::class.java)
        until { liked.songList.any { it.videoId == "dl1" } }
        liked.binding.recyclerView.row(liked.songList.indexOfFirst { it.videoId == "dl1" }).performClick()
        assertEquals("dl1", liked.openedPlayerFor())
        // The offline screen is built directly, and its rows are awaited like the liked ones.
        val offline = Robolectric.buildActivity(MoOfflineSongsActivity::class.java).setup().get()
        until { offline.items.any { it.videoId == "do1" } }
        offline.binding.recyclerView.row(offline.items.indexOfFirst { it.videoId == "do1" }).performClick()
        assertEquals("do1", offline.openedPlayerFor())

        // the search fields raise the keyboard and drop it when the search closes
        keyboardFollowsFocus(offline, offline.binding.searchImage, offline.binding.searchEdit, offline.binding.clearLayout)
        keyboardFollowsFocus(liked, liked.binding.searchImage, liked.binding.editText, liked.binding.closeSearch)
        val list = Robolectric.buildActivity(MoPlaylistSongsActivity::class.java).setup().get()
        keyboardFollowsFocus(list, list.binding.searchImage, list.binding.editText, list.binding.closeSearch)
    }

    private fun keyboardFollowsFocus(screen: Activity, open: View, field: EditText, close: View) {
        val keyboard = shadowOf(screen.getSystemService(InputMethodManager::class.java))
        open.performClick()
        field.requestFocus()
        // idleUntil polls until the keyboard is shown, and the assertion fails if it never
        // appears.
        assertTrue(PlayerTestSupport.idleUntil { keyboard.isSoftInputVisible })
        close.performClick()
        assertTrue(PlayerTestSupport.idleUntil { !keyboard.isSoftInputVisible })
    }

    @Test fun meTabCreatesAPlaylistAndDeletesItWhenConfirmed() {
        val me = MoMeFragment()
        screen(MeTestActivity::class.java).supportFragmentManager.beginTransaction().add(android.R.id.content, me).commitNow()
        val b = me.binding as FragmentMoMeBinding
        b.createPlaylist.performClick()
        // The name is typed with spaces around it, and the list is then awaited for "Road trip",
        // so the stored name is trimmed.
        me.createPlaylistDialog!!.findViewById<EditText>(R.id.custom_create_playlist_edit)!!.setText("  Road trip ")
        me.createPlaylistDialog!!.findViewById<View>(R.id.custom_create_playlist_create)!!.performClick()
        until { me.playlists.any { it.name == "Road trip" } }
        // Taken after the create, as the baseline for the cancelled delete.
        val count = me.playlists.size

        // Opens the row's more sheet, taps delete, then presses the given button of the
        // AlertDialog that appears.
        fun delete(button: Int) {
            b.recyclerView.row(me.playlists.indexOfFirst { it.name == "Road trip" }).findViewById<View>(R.id.more_button)!!.performClick()
            me.bottomSheetDialog!!.findViewById<View>(R.id.playlist_update_delete)!!.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        }
        delete(DialogInterface.BUTTON_NEGATIVE)
        // A condition that never holds makes idleUntil run for its whole limit of 1, giving a
        // cancelled delete time to act before the count is checked.
        PlayerTestSupport.idleUntil(1) { false }
        assertEquals(count, me.playlists.size)
        delete(DialogInterface.BUTTON_POSITIVE)
        until { me.playlists.none { it.name == "Road trip" } }
        // The more sheet must be closed once the delete goes through.
        assertFalse(me.bottomSheetDialog!!.isShowing)
    }
}
