/*
 * Holds direct references to the views of one screen so callers can use fields instead of repeated
 * ID lookups. A caller finds every view first and passes each one to the constructor, which stores
 * it in a matching public final field. The set of views is fixed for the life of the binding, and
 * every field points into the hierarchy under rootView. getRoot hands back that outermost
 * RelativeLayout. Nothing in this class inflates a layout or checks the views it receives, so it
 * is only as correct as the arguments it is given.
 */
package melody.offline.music.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.slider.Slider;

import melody.offline.music.view.MarqueeTextView;

public final class ActivityMoPlayDetailsBinding implements ViewBinding {
  /**
   * Returned by getRoot, so this is the view a host actually places on screen. The other fields
   * only give quick access to views the caller has already located.
   */
  public final RelativeLayout rootView;

  public final CardView coverCard;

  public final RelativeLayout coverContainer;

  public final View topDivider;

  public final LinearLayout downloadLayout;

  public final LinearLayout favoriteLayout;

  public final ImageView favoriteImage;

  public final TextView favoriteText;

  public final LinearLayout lyricsLayout;

  public final RelativeLayout downloadContainer;

  public final ImageView downloadImage;

  public final ProgressBar downloadProgress;

  public final RelativeLayout controlsLayout;

  public final ImageView previousButton;

  public final ImageView nextButton;

  public final FrameLayout playPauseContainer;

  public final LinearLayout shareLayout;

  public final LinearLayout addPlaylistLayout;

  public final ProgressBar playProgress;

  public final TextView currentTimeText;

  public final TextView durationText;

  public final TextView lyricsText;

  public final TextView descriptionText;

  public final ImageView playModeButton;

  public final LinearLayout titleLayout;

  /**
   * Typed as the app's MarqueeTextView, so only that class or a subclass of it can be passed in
   * this constructor slot.
   */
  public final MarqueeTextView songTitleMarquee;

  public final ImageView backButton;

  public final LinearLayout artistLayout;

  public final RecyclerView playlistRecycler;

  public final ScrollView lyricsScroll;

  public final LinearLayout tabSongLayout;

  public final LinearLayout tabLyricsLayout;

  public final LinearLayout tabRelatedLayout;

  public final LinearLayout menuLayout;

  /**
   * A media3 PlayerView, which renders a player's video output and controls once a player has been
   * set on it.
   */
  public final PlayerView playerView;

  public final ProgressBar loadingProgress;

  public final TextView artistText;

  public final CardView videoCard;

  /**
   * A Material Slider: a draggable control that holds a float value within a range, unlike the
   * ProgressBar fields, which only display progress.
   */
  public final Slider seekSlider;

  public final TextView tabSongText;

  public final TextView tabLyricsText;

  public final TextView tabRelatedText;

  public final TextView emptyText;

  public final View bottomDivider;

  public final ConstraintLayout playerPanel;

  /**
   * Arguments are assigned one-to-one, in this order, to the fields of the same name. Many share a
   * type, such as the TextViews currentTimeText, durationText, lyricsText and descriptionText.
   * Swapping two same-typed arguments at a call site still compiles but binds the wrong view, so
   * call sites must keep this order exactly.
   */
  public ActivityMoPlayDetailsBinding(RelativeLayout rootView, CardView coverCard,
      RelativeLayout coverContainer, View topDivider, LinearLayout downloadLayout,
      LinearLayout favoriteLayout, ImageView favoriteImage, TextView favoriteText,
      LinearLayout lyricsLayout, RelativeLayout downloadContainer, ImageView downloadImage,
      ProgressBar downloadProgress, RelativeLayout controlsLayout, ImageView previousButton,
      ImageView nextButton, FrameLayout playPauseContainer, LinearLayout shareLayout,
      LinearLayout addPlaylistLayout, ProgressBar playProgress, TextView currentTimeText,
      TextView durationText, TextView lyricsText, TextView descriptionText,
      ImageView playModeButton, LinearLayout titleLayout, MarqueeTextView songTitleMarquee,
      ImageView backButton, LinearLayout artistLayout, RecyclerView playlistRecycler,
      ScrollView lyricsScroll, LinearLayout tabSongLayout, LinearLayout tabLyricsLayout,
      LinearLayout tabRelatedLayout, LinearLayout menuLayout, PlayerView playerView,
      ProgressBar loadingProgress, TextView artistText, CardView videoCard, Slider seekSlider,
      TextView tabSongText, TextView tabLyricsText, TextView tabRelatedText, TextView emptyText,
      View bottomDivider, ConstraintLayout playerPanel) {
    // No argument is checked. A null passed here is stored as-is and only fails later, when some
    // caller dereferences that field.
    this.rootView = rootView;
    this.coverCard = coverCard;
    this.coverContainer = coverContainer;
    this.topDivider = topDivider;
    this.downloadLayout = downloadLayout;
    this.favoriteLayout = favoriteLayout;
    this.favoriteImage = favoriteImage;
    this.favoriteText = favoriteText;
    this.lyricsLayout = lyricsLayout;
    this.downloadContainer = downloadContainer;
    this.downloadImage = downloadImage;
    this.downloadProgress = downloadProgress;
    this.controlsLayout = controlsLayout;
    this.previousButton = previousButton;
    this.nextButton = nextButton;
    this.playPauseContainer = playPauseContainer;
    this.shareLayout = shareLayout;
    this.addPlaylistLayout = addPlaylistLayout;
    this.playProgress = playProgress;
    this.currentTimeText = currentTimeText;
    this.durationText = durationText;
    this.lyricsText = lyricsText;
    this.descriptionText = descriptionText;
    this.playModeButton = playModeButton;
    this.titleLayout = titleLayout;
    this.songTitleMarquee = songTitleMarquee;
    this.backButton = backButton;
    this.artistLayout = artistLayout;
    this.playlistRecycler = playlistRecycler;
    this.lyricsScroll = lyricsScroll;
    this.tabSongLayout = tabSongLayout;
    this.tabLyricsLayout = tabLyricsLayout;
    this.tabRelatedLayout = tabRelatedLayout;
    this.menuLayout = menuLayout;
    this.playerView = playerView;
    this.loadingProgress = loadingProgress;
    this.artistText = artistText;
    this.videoCard = videoCard;
    this.seekSlider = seekSlider;
    this.tabSongText = tabSongText;
    this.tabLyricsText = tabLyricsText;
    this.tabRelatedText = tabRelatedText;
    this.emptyText = emptyText;
    this.bottomDivider = bottomDivider;
    this.playerPanel = playerPanel;
  }

  @Override
  public View getRoot() {
    // Returns the stored rootView on every call rather than building a new view, so repeated calls
    // yield the same object.
    return rootView;
  }
}
