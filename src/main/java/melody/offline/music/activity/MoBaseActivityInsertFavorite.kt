/*
 * Builds the two bottom sheets of the add-to-playlist flow for any MoBaseActivity. insertFavorite
 * reads the playlists in the activity's scope and then shows a sheet listing them, and its "new
 * playlist" row swaps that sheet for the naming sheet. The naming sheet is kept in
 * newPlaylistDialog so CreatePlaylistTask can dismiss it once the playlist exists. If the
 * activity's scope is cancelled in onDestroy before the query finishes, no sheet is shown.
 */
package melody.offline.music.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.adapter.NewPlayListAdapter
import melody.offline.music.bean.FavoriteBean

/**
 * The add-to-playlist sheet of a screen: the user's playlists (a tap adds the song, see
 * AddToPlaylistListener) and a "new playlist" entry, whose sheet creates the
 * playlist and adds the song (CreatePlaylistTask).
 */
fun MoBaseActivity.insertFavorite(favoriteBean: FavoriteBean) {
    launch {
        val playlists = App.playlistDBManager().getPlaylists()
        val dialog = BottomSheetDialog(this@insertFavorite)
        val view = LayoutInflater.from(this@insertFavorite).inflate(R.layout.me_add_playlist_layout, null)
        dialog.setContentView(view)
        val list = view.findViewById<RecyclerView>(R.id.me_add_playlists)!!
        list.layoutManager = LinearLayoutManager(this@insertFavorite)
        // The adapter and the click listener receive the same playlists list.
        list.adapter = NewPlayListAdapter(this@insertFavorite, playlists, true).also {
            it.onItemClickListener = AddToPlaylistListener(this@insertFavorite, playlists, favoriteBean, dialog)
        }
        view.findViewById<View>(R.id.me_add_new_playlist)!!.setOnClickListener {
            // The list sheet is closed before the naming sheet opens, so only one sheet is on
            // screen.
            dialog.dismiss()
            showNewPlaylistDialog(favoriteBean)
        }
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
    }
}

/** The new-playlist sheet: a name, and create. An empty name does nothing. */
fun MoBaseActivity.showNewPlaylistDialog(favoriteBean: FavoriteBean) {
    val dialog = BottomSheetDialog(this)
    // The field is replaced by each new sheet and is not cleared here.
    newPlaylistDialog = dialog
    val view = LayoutInflater.from(this).inflate(R.layout.custom_create_playlist_layout, null)
    dialog.setContentView(view)
    val edit = view.findViewById<EditText>(R.id.custom_create_playlist_edit)!!
    view.findViewById<View>(R.id.custom_create_playlist_create)!!.setOnClickListener {
        val name = edit.text.toString().trim()
        // The name is trimmed, so "  Chill " creates "Chill". On a duplicate name the sheet stays
        // open, because the task dismisses it only after an insert.
        if (name.isNotEmpty()) launch { CreatePlaylistTask(name, favoriteBean, this@showNewPlaylistDialog).run() }
    }
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
    dialog.window?.navigationBarColor = ContextCompat.getColor(this, R.color.color_101010)
    dialog.show()
}
