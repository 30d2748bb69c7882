/*
 * Holds five view bindings. Four are detail pages, each with a back button, a top title, and
 * loading and retry views; the fifth is the artist row. Every field is found once by id when its
 * binding is built, and !! makes a missing id throw a NullPointerException at construction. The
 * page bindings inflate their layout with no parent and cast its root to RelativeLayout. The
 * artist row binding wraps a view that is already inflated.
 */
package melody.offline.music.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import melody.offline.music.R

/** The album / playlist page (activity_mo_list_details). */
class ActivityMoListDetailsBinding private constructor(private val root: RelativeLayout) : ViewBinding {
    @JvmField val backButton: View = root.findViewById(R.id.ld_back)!!
    @JvmField val topTitle: TextView = root.findViewById(R.id.ld_top_title)!!
    @JvmField val scrollView: NestedScrollView = root.findViewById(R.id.ld_scroll)!!
    @JvmField val cover: ImageView = root.findViewById(R.id.ld_cover)!!
    @JvmField val titleText: TextView = root.findViewById(R.id.ld_title)!!
    @JvmField val singerText: TextView = root.findViewById(R.id.ld_singer)!!
    @JvmField val subtitleText: TextView = root.findViewById(R.id.ld_subtitle)!!
    @JvmField val secondSubtitleText: TextView = root.findViewById(R.id.ld_second_subtitle)!!
    @JvmField val descriptionText: TextView = root.findViewById(R.id.ld_description)!!
    /**
     * playAll and shuffle are typed as plain Views, so only View members such as click listeners
     * and visibility are reachable through them.
     */
    @JvmField val playAll: View = root.findViewById(R.id.ld_play_all)!!
    @JvmField val shuffle: View = root.findViewById(R.id.ld_shuffle)!!
    @JvmField val recyclerView: RecyclerView = root.findViewById(R.id.ld_list)!!
    @JvmField val loadingView: ProgressBar = root.findViewById(R.id.ld_loading)!!
    @JvmField val retryView: TextView = root.findViewById(R.id.ld_retry)!!

    override fun getRoot(): RelativeLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityMoListDetailsBinding(inflater.inflate(R.layout.activity_mo_list_details, null, false) as RelativeLayout)
    }
}

/** The artist page (activity_mo_singer_details). */
class ActivityMoSingerDetailsBinding private constructor(private val root: RelativeLayout) : ViewBinding {
    @JvmField val backButton: View = root.findViewById(R.id.sd_back)!!
    @JvmField val topTitle: TextView = root.findViewById(R.id.sd_top_title)!!
    @JvmField val scrollView: NestedScrollView = root.findViewById(R.id.sd_scroll)!!
    @JvmField val cover: ImageView = root.findViewById(R.id.sd_cover)!!
    @JvmField val titleText: TextView = root.findViewById(R.id.sd_title)!!
    @JvmField val descriptionText: TextView = root.findViewById(R.id.sd_description)!!
    /**
     * sections is a LinearLayout, not a RecyclerView, so anything shown in it must be added as
     * child views.
     */
    @JvmField val sections: LinearLayout = root.findViewById(R.id.sd_sections)!!
    @JvmField val loadingView: ProgressBar = root.findViewById(R.id.sd_loading)!!
    @JvmField val retryView: TextView = root.findViewById(R.id.sd_retry)!!

    override fun getRoot(): RelativeLayout = root

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityMoSingerDetailsBinding(inflater.inflate(R.layout.activity_mo_singer_details, null, false) as RelativeLayout)
    }
}

/** Artist more (activity_mo_singer_more_song). */
class ActivityMoSingerMoreSongBinding private constructor(private val root: RelativeLayout) : ViewBinding {
    @JvmField val backButton: View = root.findViewById(R.id.sm_back)!!
    @JvmField val topTitle: TextView = root.findViewById(R.id.sm_top_title)!!
    /**
     * refreshLayout is typed as SmartRefreshLayout, so the page reaches that library's refresh and
     * load-more calls through it.
     */
    @JvmField val refreshLayout: SmartRefreshLayout = root.findViewById(R.id.sm_refresh)!!
    @JvmField val recyclerView: RecyclerView = root.findViewById(R.id.sm_list)!!
    @JvmField val loadingView: ProgressBar = root.findViewById(R.id.sm_loading)!!
    @JvmField val retryView: TextView = root.findViewById(R.id.sm_retry)!!

    override fun getRoot(): RelativeLayout = root

    companion object {
        /**
         * Inflates the same way as the list page: no parent, with a RelativeLayout root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityMoSingerMoreSongBinding(inflater.inflate(R.layout.activity_mo_singer_more_song, null, false) as RelativeLayout)
    }
}

/** A song's related page (activity_song_related). */
class ActivitySongRelatedBinding private constructor(private val root: RelativeLayout) : ViewBinding {
    @JvmField val backButton: View = root.findViewById(R.id.sr_back)!!
    @JvmField val topTitle: TextView = root.findViewById(R.id.sr_top_title)!!
    @JvmField val scrollView: NestedScrollView = root.findViewById(R.id.sr_scroll)!!
    /**
     * Each of the three groups pairs a title view with its RecyclerView, so hiding an empty group
     * means hiding both views.
     */
    @JvmField val albumsTitle: View = root.findViewById(R.id.sr_albums_title)!!
    @JvmField val albumsList: RecyclerView = root.findViewById(R.id.sr_albums)!!
    @JvmField val playlistsTitle: View = root.findViewById(R.id.sr_playlists_title)!!
    @JvmField val playlistsList: RecyclerView = root.findViewById(R.id.sr_playlists)!!
    @JvmField val artistsTitle: View = root.findViewById(R.id.sr_artists_title)!!
    @JvmField val artistsList: RecyclerView = root.findViewById(R.id.sr_artists)!!
    @JvmField val loadingView: ProgressBar = root.findViewById(R.id.sr_loading)!!
    @JvmField val retryView: TextView = root.findViewById(R.id.sr_retry)!!

    override fun getRoot(): RelativeLayout = root

    companion object {
        /**
         * Inflates the same way as the list page: no parent, with a RelativeLayout root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivitySongRelatedBinding(inflater.inflate(R.layout.activity_song_related, null, false) as RelativeLayout)
    }
}

/** An artist row (artistlist_view_item). */
class ArtistlistViewItemBinding private constructor(private val root: LinearLayout) : ViewBinding {
    @JvmField val artistThumbnail: ImageView = root.findViewById(R.id.artist_thumbnail)!!
    @JvmField val artistName: TextView = root.findViewById(R.id.artist_name)!!
    @JvmField val subscribersCount: TextView = root.findViewById(R.id.subscribers_count)!!

    override fun getRoot(): LinearLayout = root

    companion object {
        /**
         * Wraps an already inflated row view without inflating anything. A view that is not a
         * LinearLayout throws ClassCastException.
         */
        @JvmStatic
        fun bind(view: View) = ArtistlistViewItemBinding(view as LinearLayout)
    }
}
