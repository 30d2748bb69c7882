/*
 * Binds a playlist song row. bind finds ten children of the row by id and passes them, with the
 * row itself, to the constructor; two extra fields expose download views under other names.
 */
package melody.offline.music.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import melody.offline.music.R
import melody.offline.music.view.MarqueeTextView

/** play_list_item: a song row of a user playlist, with its download and more buttons. */
class PlayListItemBinding(
    private val root: LinearLayout,
    @JvmField val ivCover: ImageView,
    @JvmField val playingLayout: RelativeLayout,
    @JvmField val tvTitle: MarqueeTextView,
    @JvmField val ivDownloaded: ImageView,
    @JvmField val tvName: MarqueeTextView,
    @JvmField val tvInfo: TextView,
    @JvmField val downloadLayout: RelativeLayout,
    @JvmField val ivDownload: ImageView,
    @JvmField val downloadProgress: ProgressBar,
    @JvmField val ivMore: ImageView
) : ViewBinding {
    /** The names the shared download click listener reads. */
    @JvmField val downloadButton = downloadLayout
    /**
     * downloadIcon is the same ImageView as ivDownload, so a change made through either name
     * changes that one view.
     */
    @JvmField val downloadIcon = ivDownload

    override fun getRoot(): LinearLayout = root

    companion object {
        /**
         * view must be a LinearLayout, and each !! throws NullPointerException for an id absent
         * from the row. Each lookup takes its type from the constructor parameter at its position,
         * so the argument order matters.
         */
        @JvmStatic
        fun bind(view: View) = PlayListItemBinding(
            view as LinearLayout, view.findViewById(R.id.iv_cover)!!, view.findViewById(R.id.playing_layout)!!,
            view.findViewById(R.id.tv_title)!!, view.findViewById(R.id.iv_downloaded)!!, view.findViewById(R.id.tv_name)!!,
            view.findViewById(R.id.tv_info)!!, view.findViewById(R.id.download_layout)!!, view.findViewById(R.id.iv_download)!!,
            view.findViewById(R.id.download_progress)!!, view.findViewById(R.id.iv_more)!!
        )
    }
}
