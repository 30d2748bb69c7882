/*
 * Builds the details screen's view binding by hand. It inflates the layout with no parent, looks
 * up each view by id, and passes them all by position to the binding's constructor. The extension
 * properties then expose some of the binding's fields under the names the rest of the screen
 * reads. actionRow looks its view up again on every read instead of storing it.
 */
package melody.offline.music.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.slider.Slider
import melody.offline.music.R
import melody.offline.music.databinding.ActivityMoPlayDetailsBinding

/** Inflates activity_mo_play_details and binds its views in the binding's order. */
fun inflatePlayDetails(inflater: LayoutInflater): ActivityMoPlayDetailsBinding {
    // With a null parent and attachToRoot false, the inflated root is returned on its own. The
    // cast throws if the layout's root is not a RelativeLayout.
    val root = inflater.inflate(R.layout.activity_mo_play_details, null, false) as RelativeLayout
    // The !! makes a missing id throw here, at inflation, instead of later. For the calls with no
    // type argument, T is inferred from the matching constructor parameter.
    fun <T : View> find(id: Int): T = root.findViewById<T>(id)!!
    // The arguments are positional, so their order must match the constructor's parameters.
    // Several share a type, such as the tab TextViews and the LinearLayouts, so swapping two of
    // them still compiles but binds the wrong views.
    return ActivityMoPlayDetailsBinding(
        root, find<CardView>(R.id.cover_card), find<RelativeLayout>(R.id.cover_container), find(R.id.top_divider),
        find<LinearLayout>(R.id.download_layout), find<LinearLayout>(R.id.favorite_layout), find<ImageView>(R.id.favorite_image),
        find<TextView>(R.id.favorite_text), find<LinearLayout>(R.id.lyrics_layout), find<RelativeLayout>(R.id.download_container),
        find<ImageView>(R.id.download_image), find<ProgressBar>(R.id.download_progress), find<RelativeLayout>(R.id.controls_layout),
        find<ImageView>(R.id.previous_button), find<ImageView>(R.id.next_button), find<FrameLayout>(R.id.play_pause_container),
        find<LinearLayout>(R.id.share_layout), find<LinearLayout>(R.id.add_playlist_layout), find<ProgressBar>(R.id.play_progress),
        find<TextView>(R.id.current_time_text), find<TextView>(R.id.duration_text), find<TextView>(R.id.lyrics_text),
        find<TextView>(R.id.description_text), find<ImageView>(R.id.play_mode_button), find<LinearLayout>(R.id.title_layout),
        find(R.id.song_title_marquee), find<ImageView>(R.id.back_button), find<LinearLayout>(R.id.artist_layout),
        find<RecyclerView>(R.id.playlist_recycler), find<ScrollView>(R.id.lyrics_scroll), find<LinearLayout>(R.id.tab_song_layout),
        find<LinearLayout>(R.id.tab_lyrics_layout), find<LinearLayout>(R.id.tab_related_layout), find<LinearLayout>(R.id.menu_layout),
        find<PlayerView>(R.id.player_view), find<ProgressBar>(R.id.loading_progress), find<TextView>(R.id.artist_text),
        find<CardView>(R.id.video_card), find<Slider>(R.id.seek_slider), find<TextView>(R.id.tab_song_text),
        find<TextView>(R.id.tab_lyrics_text), find<TextView>(R.id.tab_related_text), find<TextView>(R.id.empty_text),
        find(R.id.bottom_divider), find<ConstraintLayout>(R.id.player_panel)
    )
}

/** The song's description line (searched and handed to related songs). */
val ActivityMoPlayDetailsBinding.titleText: TextView get() = descriptionText

/** The lyrics pane. */
val ActivityMoPlayDetailsBinding.scrollContent: ScrollView get() = lyricsScroll

/** The player tab's label. */
val ActivityMoPlayDetailsBinding.subtitleLabel: TextView get() = tabSongText

/** The favourite / download / share / add-to-playlist row. */
val ActivityMoPlayDetailsBinding.actionRow: View get() = rootView.findViewById<View>(R.id.action_row)!!
