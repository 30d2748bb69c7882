package melody.offline.music.me

import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.activity.MoBaseActivityNewPlaylistBottomDialog11
import melody.offline.music.bean.FavoriteBean
import melody.offline.music.bean.OfflineBean
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddToPlaylistTest {
    @After fun release() = melody.offline.music.player.PlayerTestSupport.release()

    @Test fun newPlaylistSheetRefusesADuplicateNameAndCopiesTheFlags() {
        val activity = screen(MeTestActivity::class.java)
        val song = FavoriteBean("np1", "Song", "Artist", null, false)
        drive {
            App.favoriteDBManager().insertFavorite(song) // liked once, then unliked: the row stays
            App.offlineDBManager().insertOffline(OfflineBean("np1", "Song", "Artist", null, 10L, "1 MB", true, false))
            MoBaseActivityNewPlaylistBottomDialog11("Sheet list", song, activity).run()
        }
        assertEquals(activity.getString(R.string.playlist_created_successfully), ShadowToast.getTextOfLatestToast())
        drive { MoBaseActivityNewPlaylistBottomDialog11("Sheet list", song, activity).run() }
        assertEquals(activity.getString(R.string.list_name_duplicate), ShadowToast.getTextOfLatestToast())
        drive {
            val list = App.playlistDBManager().getPlaylistByName("Sheet list")!!
            val items = App.playlistDBManager().getPlaylistItems(list.id)
            assertEquals(listOf("np1"), items.map { it.videoId })
            assertEquals(true, items[0].isOffline)
            assertEquals(false, items[0].isFavorite)
        }
    }
}
