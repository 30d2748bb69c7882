/*
 * Builds a home section with a title from moduleName over a horizontal RecyclerView of cards. The
 * section itself is the adapter's item-click listener and gives itself to the adapter as listView.
 */
package melody.offline.music.view

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import melody.offline.music.R
import melody.offline.music.adapter.TowRowListAdapter
import melody.offline.music.innertube.models.MusicCarouselShelfRenderer

/** A home section of cards (albums, playlists, artists, videos) in one row, under its title. */
class MusicTowRowListView(
    val activity: FragmentActivity,
    val moduleName: String?,
    val contentList: List<MusicCarouselShelfRenderer.Content>
) : LinearLayout(activity), TowRowListAdapter.OnItemClickListener {

    /**
     * Unlike the song section, this adapter is handed contentList itself, not a copy.
     */
    val adapter = TowRowListAdapter(activity, contentList)

    override val listView: MusicTowRowListView get() = this

    init {
        orientation = VERTICAL
        LayoutInflater.from(activity).inflate(R.layout.home_section_view, this, true)
        findViewById<TextView>(R.id.home_section_title)!!.text = moduleName
        adapter.onItemClickListener = this
        findViewById<RecyclerView>(R.id.home_section_list)!!.also {
            // Horizontal and not reversed, so the cards scroll sideways in list order.
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = adapter
        }
    }
}
