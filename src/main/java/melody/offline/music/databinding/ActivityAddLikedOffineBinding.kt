/*
 * Holds the add-songs screen's views, each looked up by id once when the binding is built from the
 * root that inflate creates. A missing id fails construction with a NullPointerException from !!.
 * A root that is not a LinearLayout fails the cast in inflate.
 */
package melody.offline.music.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import melody.offline.music.R

/** The add-songs screen of a playlist (activity_add_liked_offine): liked and offline tabs. */
class ActivityAddLikedOffineBinding private constructor(private val root: LinearLayout) : ViewBinding {
    @JvmField val statusBarView: View = root.findViewById(R.id.alo_status_bar)!!
    @JvmField val backLayout: View = root.findViewById(R.id.alo_back)!!
    @JvmField val likedTab: TextView = root.findViewById(R.id.alo_liked_tab)!!
    @JvmField val offlineTab: TextView = root.findViewById(R.id.alo_offline_tab)!!
    @JvmField val likedListLayout: View = root.findViewById(R.id.alo_liked_layout)!!
    @JvmField val likedRecyclerView: RecyclerView = root.findViewById(R.id.alo_liked_list)!!
    @JvmField val offlineListLayout: View = root.findViewById(R.id.alo_offline_layout)!!
    @JvmField val offlineRecyclerView: RecyclerView = root.findViewById(R.id.alo_offline_list)!!
    @JvmField val loadingLayout: View = root.findViewById(R.id.alo_loading)!!

    override fun getRoot(): LinearLayout = root

    companion object {
        /**
         * Inflates with no parent and without attaching, so the caller must put getRoot() into the
         * window itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityAddLikedOffineBinding(inflater.inflate(R.layout.activity_add_liked_offine, null, false) as LinearLayout)
    }
}
