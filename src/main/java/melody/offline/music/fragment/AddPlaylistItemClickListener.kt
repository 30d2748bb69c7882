/*
 * Adds one song to the playlist tapped in a bottom-sheet list. Inside the fragment's
 * lifecycleScope it reads that playlist's items and stops on a same-title match. Otherwise it
 * builds a PlaylistItem from the FavoriteBean, inserts it, then closes the dialog and shows a
 * toast on the main thread.
 */
package melody.offline.music.fragment

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.adapter.NewPlayListAdapter
import melody.offline.music.bean.FavoriteBean
import melody.offline.music.bean.Playlist
import melody.offline.music.bean.PlaylistItem

class AddPlaylistItemClickListener(
    private val fragment: MoBaseFragment,
    private val playlists: List<Playlist>,
    private val favorite: FavoriteBean,
    private val dialog: BottomSheetDialog
) : NewPlayListAdapter.OnItemClickListener {

    override fun onItemClick(index: Int) {
        fragment.lifecycleScope.launch {
            // index is used directly as a position in playlists, so the adapter must show the same
            // playlists in the same order; an out-of-range index throws.
            val playlistItems = App.getPlaylistDBManager().getPlaylistItems(playlists[index].id)
            // A song with the same title already in the chosen playlist is not added again
            val playlistItem = playlistItems.firstOrNull { it.title == favorite.title }
            if (playlistItem != null) {
                withContext(Dispatchers.Main) {
                    Toast.makeText(fragment.requireActivity(), fragment.getString(R.string.song_already_in_list), Toast.LENGTH_LONG).show()
                }
                // On a duplicate the dialog stays open, so the user can pick another playlist.
                return@launch
            }
            // Both flags are read from their tables at insert time, not taken from the bean: a
            // song found only in the offline table gets offline = true, favorite = false.
            val isOffline = App.getOfflineDBManager().dao.getByVideoId(favorite.videoId) != null
            val isFavorite = App.getFavoriteDBManager().dao.getByVideoId(favorite.videoId) != null
            val item = PlaylistItem(
                playlistId = playlists[index].id,
                videoId = favorite.videoId,
                title = favorite.title,
                name = favorite.name,
                thumbnail = favorite.thumbnail,
                offline = isOffline,
                favorite = isFavorite
            )
            App.getPlaylistDBManager().insertPlaylistItem(item)
            withContext(Dispatchers.Main) {
                dialog.dismiss()
                Toast.makeText(fragment.requireActivity(), fragment.getString(R.string.added_to_list), Toast.LENGTH_LONG).show()
            }
        }
    }
}
