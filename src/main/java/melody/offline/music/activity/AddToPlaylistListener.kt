/*
 * Handles a tap on a playlist row in the add-to-playlist sheet. It picks the Playlist at the
 * tapped position and reads that playlist's items. If the track is already there, it shows a
 * warning; otherwise it inserts a new PlaylistItem copied from the FavoriteBean. The work runs in
 * the activity's lifecycleScope, so it stops when the activity is destroyed. The download and
 * favorite flags are read when the item is inserted, so they record the state at that moment.
 */
package melody.offline.music.activity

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

class AddToPlaylistListener(
    private val activity: MoBaseActivity,
    private val playlists: List<Playlist>,
    private val favoriteBean: FavoriteBean,
    private val dialog: BottomSheetDialog
) : NewPlayListAdapter.OnItemClickListener {
    override fun onItemClick(position: Int) {
        activity.lifecycleScope.launch {
            // 根据所选的播放列表获取信息
            val selectedPlaylist = playlists[position]
            // position must be a valid index into playlists and must match the adapter's row
            // order; an out-of-range index throws inside the coroutine.
            val playlistItems = App.playlistDBManager().getPlaylistItems(selectedPlaylist.id)

            // 检查该视频是否已存在于所选播放列表中
            if (playlistItems.any { it.videoId == favoriteBean.videoId }) {
                // 已存在于列表中，显示提示
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        activity,
                        activity.getString(R.string.already_exists_in_the_playlist),
                        Toast.LENGTH_LONG
                    ).show()
                }
                // Returning here leaves the sheet open, so the user can pick another playlist.
                return@launch
            }

            // 获取状态信息（离线和收藏）
            val isOffline = App.offlineDBManager().dao.getOfflineByVideoId(favoriteBean.videoId) != null
            // A favorite row whose isFavorite is false counts the same as having no row.
            val isFavorite = App.favoriteDBManager().dao.getFavoriteByVideoId(favoriteBean.videoId)?.isFavorite == true

            // 创建新的 PlaylistItem
            val newPlaylistItem = PlaylistItem(
                playlistId = selectedPlaylist.id,
                title = favoriteBean.title,
                videoId = favoriteBean.videoId,
                name = favoriteBean.name,
                thumbnail = favoriteBean.thumbnail,
                existInDownload = isOffline,
                existInFavorite = isFavorite
            )
            App.playlistDBManager().insertPlaylistItem(newPlaylistItem)

            // The dialog is dismissed only after a successful insert.
            withContext(Dispatchers.Main){
                dialog.dismiss()
                Toast.makeText(
                    activity,
                    activity.getString(R.string.added_to_playlist_successfully),
                    Toast.LENGTH_LONG
                ).show()
            }
        }


    }
}
