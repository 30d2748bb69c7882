/*
 * Handles the two buttons on a liked-songs row: kind 0 is the favorite button, and any other kind
 * is the more button. The favorite path sends an OnFavorites request for the song at pos. The more
 * path builds a more-options sheet for the row, stores it on the listener object and shows it.
 */
package melody.offline.music.adapter

import android.view.View

import melody.offline.music.activity.MoLikedSongsActivity
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.view.ListMoreBottomSheetDialog

class LikedSongsClickListener(val adapter: LikedSongsAdapter, val pos: Int, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind){
            0 -> {
                adapter.onFavoriteClickListener?.apply {
                    // The song is taken from the listener object's songList, so that list must be
                    // indexed the same way as the rows.
                    val item = songList[pos] as PlaylistItem
                    requestChannel.send(MoLikedSongsActivity.Request.OnFavorites(item))
                }
            }
            else ->{
                adapter.onMoreClickListener?.apply {
                    // this.adapter is the listener object's adapter, not the LikedSongsAdapter
                    // held by this class, and the !! throws if it is null.
                    val data = this.adapter!!.items[pos] as PlaylistItem
                    val dialog = ListMoreBottomSheetDialog(this, data, this, this, null)
                    moreDialog = dialog
                    dialog.listener = this
                    dialog.show()
                }
            }
        }
    }
}
