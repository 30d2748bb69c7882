/*
 * Works the liked-songs and offline-songs screens on songs seeded into the shared tables. Each
 * test waits for its screen to load, filters by a word found in one title only, restores the full
 * list, checks the play buttons by the intent they start, then opens a row's more sheet. plays and
 * more hold the checks the two screens share. more adds to the list whose id is in listId, so
 * newList must run first in each test. The liked screen is searched in upper case and the offline
 * one in lower case, so the liked filter is shown to ignore case.
 */
package melody.offline.music.me

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.activity.MoLikedSongsActivity
import melody.offline.music.activity.MoOfflineSongsActivity
import melody.offline.music.activity.MoPlayDetailsActivity
import melody.offline.music.adapter.AdapterClickListener
import melody.offline.music.adapter.LikedSongsClickListener
import melody.offline.music.adapter.NewPlayListAdapter
import melody.offline.music.bean.FavoriteBean
import melody.offline.music.bean.OfflineBean
import melody.offline.music.bean.Playlist
import melody.offline.music.view.ListMoreBottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The liked and offline screens (jobs 15, 16): list, filter, play first / random, the more sheet. */
@RunWith(RobolectricTestRunner::class)
class MeListsTest {
    /**
     * Unlikes and drops the offline rows of the seeded ids, because the tables last for the whole
     * process and other tests count them.
     */
    @After fun release() {
        forget("lk1", "lk2", "of1", "of2")
        melody.offline.music.player.PlayerTestSupport.release()
    }

    /**
     * Id of the list newList created; more adds the song to it.
     */
    private var listId = 0

    /**
     * insertPlaylist's returned value is narrowed to Int and used as the list's id, which
     * getPlaylistItems is later given.
     */
    private fun newList(name: String) = drive { listId = App.playlistDBManager().insertPlaylist(Playlist(0, name)).toInt() }

    /** The first song opens the player in order ("0"), the random one shuffled ("2"). */
    private fun plays(a: Activity, first: View, random: View, ids: List<String>) {
        first.performClick()
        // nextStartedActivity takes the intent off the queue, so the second click's check reads
        // only its own intent.
        val f = shadowOf(a).nextStartedActivity
        assertEquals(MoPlayDetailsActivity::class.java.name, f.component!!.className)
        assertEquals(ids[0] to "0", f.getStringExtra("play_details_videoId") to f.getStringExtra("play_list_mode"))
        random.performClick()
        val r = shadowOf(a).nextStartedActivity
        // The shuffled start can be any song, so only membership is checked; the mode must be "2".
        assertTrue(r.getStringExtra("play_details_videoId") in ids)
        assertEquals("2", r.getStringExtra("play_list_mode"))
    }

    /** The shown view of the screen whose text is the string [id], as a person finds it. */
    private fun View.withText(id: Int): View = ArrayList<View>().also { findViewsWithText(it, context.getString(id), View.FIND_VIEWS_WITH_TEXT) }
        .first { (it as android.widget.TextView).text == context.getString(id) }

    /**
     * True only for an existing row with isFavorite set; a missing row counts as not liked.
     */
    private fun liked(id: String) = runBlocking { App.favoriteDBManager().dao.getFavoriteByVideoId(id) }?.isFavorite == true

    /** The more sheet flips the like twice, then adds the song to the list [listId]. */
    private fun more(sheet: ListMoreBottomSheetDialog, id: String) {
        // The starting state is read, not assumed, since earlier tests may have liked the song;
        // two flips must return to it.
        val was = liked(id)
        sheet.findViewById<View>(R.id.me_more_favorite)!!.performClick()
        // The like is written off the main thread, so the test polls instead of asserting at once.
        until { liked(id) != was }
        sheet.findViewById<View>(R.id.me_more_favorite)!!.performClick()
        until { liked(id) == was }
        sheet.findViewById<View>(R.id.me_more_add_playlist)!!.performClick()
        // Waits until the add-to-playlist dialog is the latest one shown.
        until { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.me_add_playlists) != null }
        val add = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.me_add_playlists)!!.adapter as NewPlayListAdapter
        // The target list is found by id, since lists from earlier tests may come before it in the
        // adapter.
        add.onItemClickListener!!.onItemClick(add.playlists.indexOfFirst { it.id == listId })
        var items = emptyList<String>()
        // Polls until the add has been written.
        until { items = runBlocking { App.playlistDBManager().getPlaylistItems(listId) }.map { it.videoId }; items.isNotEmpty() }
        assertEquals(listOf(id), items)
        // The song keeps its title and artist on the way (the offline list's rows show them so).
        val row = runBlocking { App.playlistDBManager().getPlaylistItems(listId) }.single()
        assertEquals(sheet.item.title to sheet.item.name, row.title to row.name)
    }

    /**
     * Two liked songs; the search "QUILLRIVER" matches only "Blue quillriver", so the filtered
     * list is [lk1].
     */
    @Test fun likedScreenListsFiltersPlaysAndItsMoreSheetLikesAndAdds() {
        drive {
            App.favoriteDBManager().insertFavorite(FavoriteBean("lk1", "Blue quillriver", "A", null, true))
            App.favoriteDBManager().insertFavorite(FavoriteBean("lk2", "Red sky", "B", null, true))
        }
        newList("From liked")
        val a = screen(MoLikedSongsActivity::class.java)
        // containsAll, not equality, since liked songs left by other tests may also be listed.
        until { a.items.map { it.videoId }.containsAll(listOf("lk1", "lk2")) }
        a.binding.searchEditText.setText("QUILLRIVER")
        // Asserted straight after setText, so the filter is applied as the text changes, not
        // later.
        assertEquals(listOf("lk1"), a.likedAdapter!!.items.map { it.videoId })
        a.binding.closeSearch.performClick()
        assertTrue(a.likedAdapter!!.items.any { it.videoId == "lk2" })
        plays(a, a.binding.playFirst, a.binding.playRandom, a.items.map { it.videoId })
        // Opens the more sheet for lk2's row, which the test then reads from a.moreDialog.
        LikedSongsClickListener(a.likedAdapter!!, a.likedAdapter!!.items.indexOfFirst { it.videoId == "lk2" }, 1).onClick(null)
        more(a.moreDialog!!, "lk2")
    }

    @Test fun offlineScreenListsFiltersPlaysAndItsMoreSheetLikesAndAdds() {
        drive {
            App.offlineDBManager().insertOffline(OfflineBean("of1", "Green quillhill", "C", null, 10L, "1 MB", true, false))
            App.offlineDBManager().insertOffline(OfflineBean("of2", "Grey sea", "D", null, 10L, "1 MB", true, false))
        }
        newList("From offline")
        val a = screen(MoOfflineSongsActivity::class.java)
        until { a.items.map { it.videoId }.containsAll(listOf("of1", "of2")) }
        // Search opens with the icon, takes the text, and is applied by the card's click; the
        // filtered rows keep title and artist.
        a.binding.searchImage.performClick()
        a.binding.searchEdit.setText("quillhill")
        a.binding.searchCard.performClick()
        assertEquals(listOf("Green quillhill" to "C"), a.adapter!!.items.map { it.title to it.name })
        // The close control is found by its label, then the search area must be gone and the full
        // list back.
        a.binding.searchContainer.withText(R.string.me_close).performClick()
        assertEquals(View.GONE, a.binding.searchContainer.visibility)
        assertTrue(a.adapter!!.items.any { it.videoId == "of2" })
        val ids = a.items.map { it.videoId }
        // The toggle reverses the shown order: with ids [x, y] the adapter then shows [y, x].
        a.binding.toggleButton.performClick()
        assertEquals(ids.reversed(), a.adapter!!.items.map { it.videoId })
        plays(a, a.binding.root.withText(R.string.me_play), a.binding.root.withText(R.string.me_play_random), a.items.map { it.videoId })
        // Opens the more sheet for of2's row, read next from a.moreDialog.
        AdapterClickListener(a.adapter, a.adapter!!.items.indexOfFirst { it.videoId == "of2" }, 4).onClick(null)
        more(a.moreDialog!!, "of2")
    }
}
