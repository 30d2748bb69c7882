/*
 * Creates a playlist named playlistName and adds the FavoriteBean's track to it. run is a suspend
 * function; UI work is switched to Main. If the name already exists, nothing is created and a
 * duplicate toast is shown. Otherwise the playlist is inserted with id 0 and then fetched again by
 * name, so the item can use the stored id as its playlistId.
 */
package melody.offline.music.activity

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.bean.FavoriteBean
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.bean.Playlist
import melody.offline.music.util.AnalysisUtil

internal class CreatePlaylistTask(
    private val playlistName: String,
    private val favoriteBean: FavoriteBean,
    private val activity: MoBaseActivity
) {
    suspend fun run(){
        // Any match from getPlaylistByName means the name is already taken.
        val playlist = App.playlistDBManager().getPlaylistByName(playlistName)
        if (playlist != null) {
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.list_name_duplicate),
                    Toast.LENGTH_LONG
                ).show()
            }
            return
        }
        AnalysisUtil.logEvent(
            "CREATE_LIST_SUCCESS",
            mapOf("param_value" to playlistName)
        )
        App.playlistDBManager().insertPlaylist(Playlist(id = 0, name = playlistName))
        withContext(Dispatchers.Main) {
            // newPlaylistDialog may be null; the success toast is shown either way.
            activity.newPlaylistDialog?.dismiss()
            Toast.makeText(
                activity,
                activity.getString(R.string.playlist_created_successfully),
                Toast.LENGTH_LONG
            ).show()
        }
        // If the read-back finds nothing, the new playlist stays empty and no item is added.
        val targetPlaylist = App.playlistDBManager().getPlaylistByName(playlistName) ?: return
        val isOffline = App.offlineDBManager().dao.getOfflineByVideoId(favoriteBean.videoId) != null
        val isFavorite = App.favoriteDBManager().dao.getFavoriteByVideoId(favoriteBean.videoId)?.isFavorite == true

        val newPlaylistItem = PlaylistItem(
            playlistId = targetPlaylist.id,
            title = favoriteBean.title,
            videoId = favoriteBean.videoId,
            name = favoriteBean.name,
            thumbnail = favoriteBean.thumbnail,
            existInDownload = isOffline,
            existInFavorite = isFavorite
        )
        App.playlistDBManager().insertPlaylistItem(newPlaylistItem)
    }
}
