/*
 * Holds a playlist screen's views, each found by id once when the binding is built from the
 * LinearLayout root that inflate makes. Any missing id throws a NullPointerException from !!, and
 * any other root type fails the cast.
 */
package melody.offline.music.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import melody.offline.music.R

/** A playlist's screen (activity_mo_playlist_songs). */
class ActivityMoPlaylistSongsBinding private constructor(private val root: LinearLayout) : ViewBinding {
    @JvmField val defaultContainer: View = root.findViewById(R.id.pls_default)!!
    @JvmField val backLayout: View = root.findViewById(R.id.pls_back)!!
    @JvmField val titleText: TextView = root.findViewById(R.id.pls_title)!!
    @JvmField val searchImage: View = root.findViewById(R.id.pls_search)!!
    @JvmField val searchContainer: View = root.findViewById(R.id.pls_search_container)!!
    /**
     * Only this line looks up the search field; editText below is the same object.
     */
    @JvmField val searchInput: EditText = root.findViewById(R.id.pls_search_input)!!
    /** The search field under the name the soft-input runnable reads. */
    @JvmField val editText: EditText = searchInput
    @JvmField val closeSearch: View = root.findViewById(R.id.pls_search_close)!!
    @JvmField val playFirst: View = root.findViewById(R.id.pls_play_first)!!
    @JvmField val playRandom: View = root.findViewById(R.id.pls_play_random)!!
    @JvmField val addSongs: View = root.findViewById(R.id.pls_add_songs)!!
    @JvmField val toggleButton: ImageView = root.findViewById(R.id.pls_toggle)!!
    @JvmField val recyclerView: RecyclerView = root.findViewById(R.id.pls_list)!!

    override fun getRoot(): LinearLayout = root

    companion object {
        /**
         * Inflates with no parent and no attachment, leaving the caller to place getRoot() in the
         * window.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityMoPlaylistSongsBinding(inflater.inflate(R.layout.activity_mo_playlist_songs, null, false) as LinearLayout)
    }
}
