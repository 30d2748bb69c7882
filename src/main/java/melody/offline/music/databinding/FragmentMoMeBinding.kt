/*
 * Binds the me tab layout. The companion's inflate builds the tree, and the private constructor's
 * property initializers find each view by id as the object is created.
 */
package melody.offline.music.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import melody.offline.music.R

/** The me tab (fragment_mo_me): the liked and offline cards with their counts, the playlists. */
class FragmentMoMeBinding private constructor(private val root: LinearLayout) : ViewBinding {
    /**
     * Each !! turns a missing id into a NullPointerException at construction. findViewById takes
     * its type from the declared property type, so a view of another class also fails at this
     * point.
     */
    @JvmField val statusBarView: View = root.findViewById(R.id.me_status_bar)!!
    @JvmField val settingsLayout: View = root.findViewById(R.id.me_settings)!!
    @JvmField val likedLayout: View = root.findViewById(R.id.me_liked)!!
    @JvmField val offlineLayout: View = root.findViewById(R.id.me_offline)!!
    @JvmField val likedSongsCount: TextView = root.findViewById(R.id.me_liked_count)!!
    @JvmField val offlineSongsCount: TextView = root.findViewById(R.id.me_offline_count)!!
    @JvmField val createPlaylist: View = root.findViewById(R.id.me_create_playlist)!!
    @JvmField val recyclerView: RecyclerView = root.findViewById(R.id.me_playlists)!!

    override fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FragmentMoMeBinding(inflater.inflate(R.layout.fragment_mo_me, parent, attach) as LinearLayout)
    }
}
