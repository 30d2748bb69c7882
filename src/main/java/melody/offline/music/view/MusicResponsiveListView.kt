/*
 * Builds a vertical home section: a title from moduleName above a vertical RecyclerView whose
 * adapter gets a copy of the song list. One RowListener receives the adapter's row, more and
 * download clicks. It hands each click to a click listener object built with the adapter, the
 * position and a code, and that object then runs against this section view. The download click
 * passes the row's offline flag inside a mutable boolean reference.
 */
package melody.offline.music.view

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ClickDispatcher
import kotlin.jvm.internal.Ref
import melody.offline.music.R
import melody.offline.music.adapter.AdapterClickListener
import melody.offline.music.adapter.DownloadClickListener
import melody.offline.music.adapter.ResponsiveListAdapter
import melody.offline.music.bean.PlaylistItem

/**
 * A home section of song rows under its title. A row opens the player; its more and download
 * buttons go to [onMoreClickListener] and [onItemDownloadClickListener] (the home tab), through
 * the shared click listeners, which check the position and the download limit.
 */
class MusicResponsiveListView(
    val activity: FragmentActivity,
    val moduleName: String?,
    val contentList: List<PlaylistItem>
) : LinearLayout(activity) {

    interface OnMoreClickListener {
        fun onMoreClick(item: PlaylistItem, position: Int)
    }

    interface OnItemDownloadClickListener {
        /** [isOffline]: the song is downloaded already. */
        fun onItemDownloadClick(item: PlaylistItem, position: Int, isOffline: Boolean)
    }

    var onMoreClickListener: OnMoreClickListener? = null

    var onItemDownloadClickListener: OnItemDownloadClickListener? = null

    /**
     * ArrayList copies contentList, so changes to the adapter's list leave contentList unchanged.
     */
    val adapter = ResponsiveListAdapter(activity, ArrayList(contentList))

    init {
        orientation = VERTICAL
        LayoutInflater.from(activity).inflate(R.layout.home_section_view, this, true)
        findViewById<TextView>(R.id.home_section_title)!!.text = moduleName
        // A single listener object serves all three adapter callbacks.
        val rows = RowListener()
        adapter.itemClickListener = rows
        adapter.moreClickListener = rows
        adapter.downloadClickListener = rows
        findViewById<RecyclerView>(R.id.home_section_list)!!.also {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapter
        }
    }

    /** The adapter's listener: the row clicks of this section. */
    inner class RowListener : ResponsiveListAdapter.OnItemClickListener,
        ResponsiveListAdapter.OnItemMoreClickListener, ResponsiveListAdapter.OnItemDownloadClickListener {

        /**
         * The handlers below receive the section itself, not the tapped row view, as the clicked
         * view.
         */
        override val listView: MusicResponsiveListView get() = this@MusicResponsiveListView

        override val moduleName: String? get() = listView.moduleName

        override fun onItemClick(item: PlaylistItem, position: Int) {
            ClickDispatcher(adapter, item, position, 10).onClick(listView)
        }

        override fun onItemMoreClick(position: Int) {
            AdapterClickListener(adapter, position, 6).onClick(listView)
        }

        override fun onItemDownloadClick(holder: ResponsiveListAdapter.ViewHolder, position: Int, isOffline: Boolean) {
            // Boxed in a Ref, so the click listener holds one shared mutable flag instead of a
            // copied value.
            val state = Ref.BooleanRef().also { it.element = isOffline }
            DownloadClickListener(state, adapter, holder, position, 2).onClick(listView)
        }
    }
}
