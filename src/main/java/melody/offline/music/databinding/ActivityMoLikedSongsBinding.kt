/*
 * Holds the liked songs screen's views, each found by id once at construction from the
 * LinearLayout root that inflate creates. Any missing id throws a NullPointerException from !!.
 */
package melody.offline.music.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import melody.offline.music.R

/** The liked songs screen (activity_mo_liked_songs); the search field is read under two names. */
class ActivityMoLikedSongsBinding private constructor(private val root: LinearLayout) : ViewBinding {
    @JvmField val titleLayout: View = root.findViewById(R.id.liked_title_layout)!!
    @JvmField val backLayout: View = root.findViewById(R.id.liked_back)!!
    @JvmField val searchImage: View = root.findViewById(R.id.liked_search)!!
    @JvmField val searchLayout: View = root.findViewById(R.id.liked_search_layout)!!
    @JvmField val searchEditText: EditText = root.findViewById(R.id.liked_search_edit)!!
    /**
     * The same instance as searchEditText, so text, focus and listeners set through either name
     * act on one EditText.
     */
    @JvmField val editText: EditText = searchEditText
    @JvmField val closeSearch: View = root.findViewById(R.id.liked_search_close)!!
    @JvmField val playFirst: View = root.findViewById(R.id.liked_play_first)!!
    @JvmField val playRandom: View = root.findViewById(R.id.liked_play_random)!!
    @JvmField val playModeImage: ImageView = root.findViewById(R.id.liked_play_mode)!!
    @JvmField val tryAgain: View = root.findViewById(R.id.liked_try_again)!!
    @JvmField val recyclerView: RecyclerView = root.findViewById(R.id.liked_list)!!

    override fun getRoot(): LinearLayout = root

    companion object {
        /**
         * Inflates with no parent and does not attach. A layout root that is not a LinearLayout
         * throws ClassCastException.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityMoLikedSongsBinding(inflater.inflate(R.layout.activity_mo_liked_songs, null, false) as LinearLayout)
    }
}
