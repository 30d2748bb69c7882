/*
 * Holds the offline songs screen's views for a layout that is already inflated. bind casts the
 * given view to LinearLayout, and each field is then found once by id beneath it. A missing id
 * throws a NullPointerException from !!. Several fields are aliases rather than separate views.
 */
package melody.offline.music.databinding

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import melody.offline.music.R

/** The offline songs screen (activity_offline_songs); the search field is read under three names. */
class ActivityOfflineSongsBinding private constructor(private val root: LinearLayout) : ViewBinding {
    @JvmField val statusBarView: View = root.findViewById(R.id.off_status_bar)!!
    @JvmField val defaultContainer: View = root.findViewById(R.id.off_default)!!
    @JvmField val backLayout: View = root.findViewById(R.id.off_back)!!
    @JvmField val searchText: TextView = root.findViewById(R.id.off_search_text)!!
    @JvmField val searchImage: ImageView = root.findViewById(R.id.off_search_image)!!
    @JvmField val searchContainer: View = root.findViewById(R.id.off_search_container)!!
    @JvmField val searchCard: View = root.findViewById(R.id.off_search_card)!!
    @JvmField val searchEdit: EditText = root.findViewById(R.id.off_search_edit)!!
    /**
     * searchInput and editText are the same EditText as searchEdit, so any of the three names
     * reaches one field.
     */
    @JvmField val searchInput: EditText = searchEdit
    @JvmField val editText: EditText = searchEdit
    @JvmField val clearLayout: View = root.findViewById(R.id.off_clear)!!
    @JvmField val actionLayout: View = root.findViewById(R.id.off_action)!!
    @JvmField val headerLayout: ViewGroup = root.findViewById(R.id.off_header)!!
    @JvmField val adContainer: ViewGroup = root.findViewById(R.id.off_ad)!!
    @JvmField val moreLayout: View = root.findViewById(R.id.off_more)!!
    @JvmField val optionImage: ImageView = root.findViewById(R.id.off_option)!!
    /**
     * toggleButton is optionImage under another name, so an image or click listener set through
     * one shows through the other.
     */
    @JvmField val toggleButton: ImageView = optionImage
    @JvmField val recyclerView: RecyclerView = root.findViewById(R.id.off_list)!!
    @JvmField val emptyLayout: View = root.findViewById(R.id.off_empty)!!
    @JvmField val loadingLayout: View = root.findViewById(R.id.off_loading)!!

    override fun getRoot(): LinearLayout = root

    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityOfflineSongsBinding(view as LinearLayout)
    }
}
