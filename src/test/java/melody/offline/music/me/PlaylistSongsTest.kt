/*
 * Checks two screens built on a playlist's items. The add-songs screen lists liked and offline
 * songs in two adapters; tapping a row adds that song to the list given by its id extra, or gives
 * a "repeat" toast if the song is already there, and each stored item gets the like and offline
 * flags of where it came from. The playlist screen shows the list's items in insertion order, its
 * toggle reverses them and a second tap restores them, and tapping a row starts the player on that
 * row's song. Seeding and reads go through drive, so the database work is done before the screens
 * are built or checked.
 */
package melody.offline.music.me

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.activity.LikedOffineListActivity
import melody.offline.music.activity.MoPlaylistSongsActivity
import melody.offline.music.adapter.items
import melody.offline.music.adapter.LikedOffineListAdapter
import melody.offline.music.bean.FavoriteBean
import melody.offline.music.bean.OfflineBean
import melody.offline.music.bean.Playlist
import melody.offline.music.bean.PlaylistItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlaylistSongsTest {
    /**
     * Only the player connection is released; the seeded rows are left in the tables.
     */
    @After fun release() = melody.offline.music.player.PlayerTestSupport.release()

    @Test fun addSongsScreenAddsLikedAndOfflineSongsAndRefusesOneAlreadyThere() {
        var id = 0
        drive {
            id = App.playlistDBManager().insertPlaylist(Playlist(0, "Add songs")).toInt()
            // lo1 is put in the list beforehand, so tapping it on the add-songs screen must be
            // refused.
            App.playlistDBManager().insertPlaylistItem(PlaylistItem(id, "lo1", "Liked one", "A", null))
            App.favoriteDBManager().insertFavorite(FavoriteBean("lo1", "Liked one", "A", null, true))
            App.favoriteDBManager().insertFavorite(FavoriteBean("lo2", "Liked two", "A", null, true))
            App.offlineDBManager().insertOffline(OfflineBean("lo3", "Kept", "B", null, 5L, "1 MB", true, false))
        }
        // Bound before the activity is built, as screen does, since this screen is built directly
        // with its own intent.
        melody.offline.music.player.PlayerTestSupport.bindPlaybackService()
        val intent = Intent(RuntimeEnvironment.getApplication(), LikedOffineListActivity::class.java)
            .putExtra("play_list_id", id)
        val activity = Robolectric.buildActivity(LikedOffineListActivity::class.java, intent).setup().get()
        // Waits for the offline adapter to be attached; the liked adapter is read next on the
        // assumption it is attached by then.
        until { activity.binding.offlineRecyclerView.adapter != null }
        val liked = activity.binding.likedRecyclerView.adapter as LikedOffineListAdapter
        val offline = activity.binding.offlineRecyclerView.adapter as LikedOffineListAdapter
        val likedIds = liked.items.map { it.videoId }
        // Tapping the song already in the list gives the repeat toast.
        liked.itemOnClickListener!!.itemOnClick(likedIds.indexOf("lo1"))
        until { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(activity.getString(R.string.video_repeat), ShadowToast.getTextOfLatestToast())
        liked.itemOnClickListener!!.itemOnClick(likedIds.indexOf("lo2"))
        until { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.added_playlist) }
        offline.itemOnClickListener!!.itemOnClick(offline.items.indexOfFirst { it.videoId == "lo3" })
        // Three toasts in all: the repeat one and one for each of the two songs added.
        until { ShadowToast.shownToastCount() == 3 }
        drive {
            val items = App.playlistDBManager().getPlaylistItems(id)
            assertEquals(listOf("lo1", "lo2", "lo3"), items.map { it.videoId })
            // Items are [lo1, lo2, lo3]; drop(1) skips the seeded lo1, leaving lo2 from the liked
            // list (liked, not offline) and lo3 from the offline list (offline, not liked).
            assertEquals(listOf(true, false), items.drop(1).map { it.isFavorite })
            assertEquals(listOf(false, true), items.drop(1).map { it.isOffline })
        }
    }

    @Test fun playlistScreenListsItsSongsTheToggleReversesThemAndARowPlaysItsSong() {
        var id = 0
        drive {
            id = App.playlistDBManager().insertPlaylist(Playlist(0, "Order")).toInt()
            for (v in listOf("or1", "or2", "or3")) App.playlistDBManager().insertPlaylistItem(PlaylistItem(id, v, v, "A", null))
        }
        // This screen reads its list id from the "playlist_id" extra.
        val activity = screen(MoPlaylistSongsActivity::class.java, Intent().putExtra("playlist_id", id))
        fun shown() = activity.adapter!!.items.map { it.videoId }
        // The items load asynchronously; all three must be shown before order is checked.
        until { shown().size == 3 }
        assertEquals(listOf("or1", "or2", "or3"), shown())
        activity.binding.toggleButton.performClick()
        assertEquals(listOf("or3", "or2", "or1"), shown())
        // A second tap restores the original order.
        activity.binding.toggleButton.performClick()
        assertEquals(listOf("or1", "or2", "or3"), shown())
        // A row's tap opens the player on its song.
        for (pos in 0..2) {
            // Waits until the row's view holder is laid out, so there is a view to click.
            until { activity.binding.recyclerView.findViewHolderForAdapterPosition(pos) != null }
            activity.binding.recyclerView.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
            // The started intent carries the tapped row's song id.
            assertEquals(shown()[pos], shadowOf(activity).nextStartedActivity?.getStringExtra("play_details_videoId"))
        }
    }
}
