/*
 * Declares three row bindings that only hold the views handed to their constructors. None of them
 * inflates or looks anything up, so the code that builds a row finds its views and passes them in
 * parameter order.
 */
package melody.offline.music.databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import melody.offline.music.view.MarqueeTextView

/** new_play_list_item: a playlist row; its adapter looks the views up. */
class NewPlayListItemBinding(
    private val root: LinearLayout,
    @JvmField val album: ImageView,
    @JvmField val ivMore: ImageView,
    @JvmField val tvMessage: MarqueeTextView,
    @JvmField val tvTitle: MarqueeTextView
) : ViewBinding {
    /**
     * getRoot narrows the return type to LinearLayout, so callers get the row root without a cast.
     */
    override fun getRoot(): LinearLayout = root
}

/** liked_list_item: a liked song row. */
class LikedListItemBinding(
    private val root: LinearLayout,
    @JvmField val rlFavorites: RelativeLayout,
    @JvmField val ivFavorites: ImageView,
    @JvmField val ivAlbumArt: ImageView,
    @JvmField val iconAudio: RelativeLayout,
    @JvmField val ivMore: LinearLayout,
    @JvmField val tvArtist: MarqueeTextView,
    @JvmField val tvTitle: MarqueeTextView
) : ViewBinding {
    /**
     * Here ivMore is a LinearLayout rather than an ImageView, so code shared with the playlist row
     * can only treat it as a View.
     */
    override fun getRoot(): LinearLayout = root
}

/** offline_list_item: a downloaded song row. */
class OfflineListItemBinding(
    private val root: LinearLayout,
    @JvmField val ivAlbumArt: ImageView,
    @JvmField val animationEq: RelativeLayout,
    @JvmField val ivMore: LinearLayout,
    @JvmField val tvArtist: MarqueeTextView,
    @JvmField val tvDuration: TextView,
    @JvmField val tvTitle: MarqueeTextView
) : ViewBinding {
    override fun getRoot(): LinearLayout = root
}
