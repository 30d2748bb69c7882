/*
 * Opens a bottom sheet for adding a song to a playlist. Inside a coroutine it reads the playlists,
 * inflates the sheet, and gives the list both to the adapter and to its click listener. It then
 * wires the new-playlist row and shows the dialog.
 */
package melody.offline.music.fragment

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.adapter.NewPlayListAdapter
import melody.offline.music.bean.FavoriteBean

/**
 * A tab's add-to-playlist sheet: the user's playlists (a tap adds the song,
 * [AddPlaylistItemClickListener]) and a "new playlist" entry, whose sheet creates the playlist and
 * adds the song ([PlaylistActionListener] types 1 and 0).
 */
fun MoBaseFragment.showAddPlaylistDialog(favorite: FavoriteBean) {
    // This runs in the fragment's lifecycleScope, not the view's, so the coroutine is cancelled
    // only when the fragment itself is destroyed.
    lifecycleScope.launch {
        val playlists = App.playlistDBManager().getPlaylists()
        val dialog = BottomSheetDialog(requireActivity())
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.me_add_playlist_layout, null)
        dialog.setContentView(view)
        // The !! throws if the sheet layout has no me_add_playlists view.
        view.findViewById<RecyclerView>(R.id.me_add_playlists)!!.also {
            it.layoutManager = LinearLayoutManager(requireActivity())
            // The listener gets the same playlists object the adapter shows, together with the
            // dialog and the song.
            it.adapter = NewPlayListAdapter(requireActivity(), playlists, true).also { adapter ->
                adapter.onItemClickListener = AddPlaylistItemClickListener(this@showAddPlaylistDialog, playlists, favorite, dialog)
            }
        }
        view.findViewById<View>(R.id.me_add_new_playlist)!!.setOnClickListener(PlaylistActionListener(dialog, this@showAddPlaylistDialog, favorite, 1))
        // Clearing the window background leaves only the sheet layout's own background drawn.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }
}
