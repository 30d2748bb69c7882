/*
 * Creates a named playlist and puts one song into it, as a suspend step run from a coroutine. A
 * name already in use ends it with a toast. Otherwise it logs an analytics event, inserts the
 * playlist, closes the fragment's new-playlist dialog with a success toast, then inserts a
 * PlaylistItem built from the FavoriteBean.
 */
package melody.offline.music.fragment

import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.bean.FavoriteBean
import melody.offline.music.bean.Playlist
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.util.AnalysisUtil

internal class NewPlaylistAction(
    private val playlistName: String,
    private val favorite: FavoriteBean,
    private val fragment: MoBaseFragment
) {
    suspend fun run() {
        val playlist = App.getPlaylistDBManager().getPlaylistByName(playlistName)
        // On a duplicate name nothing is logged or inserted, and newPlaylistDialog stays open.
        if (playlist != null) {
            withContext(Dispatchers.Main) {
                Toast.makeText(fragment.requireActivity(), fragment.getString(R.string.name_duplicate), Toast.LENGTH_LONG).show()
            }
            return
        }
        AnalysisUtil.logEvent("CREATE_LIST_SUCCESS", mapOf("param_value" to playlistName))
        // The id passed here is 0; the song is linked to the id read back by name below.
        App.getPlaylistDBManager().insertPlaylist(Playlist(0, playlistName))
        withContext(Dispatchers.Main) {
            // The dialog closes and the success toast shows before the song is added below.
            fragment.newPlaylistDialog?.dismiss()
            Toast.makeText(fragment.requireActivity(), fragment.getString(R.string.create_list_success), Toast.LENGTH_LONG).show()
        }
        // Reload the new playlist to get its id, then add the song to it
        val p = App.getPlaylistDBManager().getPlaylistByName(playlistName) ?: return
        // Offline and favorite flags come from lookups by videoId, as when adding to an existing
        // playlist; no same-title check is made here.
        val isOffline = App.getOfflineDBManager().dao.getByVideoId(favorite.videoId) != null
        val isFavorite = App.getFavoriteDBManager().dao.getByVideoId(favorite.videoId) != null
        val item = PlaylistItem(
            playlistId = p.id,
            videoId = favorite.videoId,
            title = favorite.title,
            name = favorite.name,
            thumbnail = favorite.thumbnail,
            offline = isOffline,
            favorite = isFavorite
        )
        App.getPlaylistDBManager().insertPlaylistItem(item)
    }
}
