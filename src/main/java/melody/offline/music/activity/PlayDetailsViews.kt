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
    val root = inflater.inflate(R.layout.activity_mo_play_details, null, false) as RelativeLayout
    fun <T : View> v(id: Int): T = root.findViewById<T>(id)!!
    return ActivityMoPlayDetailsBinding(
        root, v<CardView>(R.id.cover_card), v<RelativeLayout>(R.id.cover_container), v(R.id.top_divider),
        v<LinearLayout>(R.id.download_layout), v<LinearLayout>(R.id.favorite_layout), v<ImageView>(R.id.favorite_image),
        v<TextView>(R.id.favorite_text), v<LinearLayout>(R.id.lyrics_layout), v<RelativeLayout>(R.id.download_container),
        v<ImageView>(R.id.download_image), v<ProgressBar>(R.id.download_progress), v<RelativeLayout>(R.id.controls_layout),
        v<ImageView>(R.id.previous_button), v<ImageView>(R.id.next_button), v<FrameLayout>(R.id.play_pause_container),
        v<LinearLayout>(R.id.share_layout), v<LinearLayout>(R.id.add_playlist_layout), v<ProgressBar>(R.id.play_progress),
        v<TextView>(R.id.current_time_text), v<TextView>(R.id.duration_text), v<TextView>(R.id.lyrics_text),
        v<TextView>(R.id.description_text), v<ImageView>(R.id.play_mode_button), v<LinearLayout>(R.id.title_layout),
        v(R.id.song_title_marquee), v<ImageView>(R.id.back_button), v<LinearLayout>(R.id.artist_layout),
        v<RecyclerView>(R.id.playlist_recycler), v<ScrollView>(R.id.lyrics_scroll), v<LinearLayout>(R.id.tab_song_layout),
        v<LinearLayout>(R.id.tab_lyrics_layout), v<LinearLayout>(R.id.tab_related_layout), v<LinearLayout>(R.id.menu_layout),
        v<PlayerView>(R.id.player_view), v<ProgressBar>(R.id.loading_progress), v<TextView>(R.id.artist_text),
        v<CardView>(R.id.video_card), v<Slider>(R.id.seek_slider), v<TextView>(R.id.tab_song_text),
        v<TextView>(R.id.tab_lyrics_text), v<TextView>(R.id.tab_related_text), v<TextView>(R.id.empty_text),
        v(R.id.bottom_divider), v<ConstraintLayout>(R.id.player_panel)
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
