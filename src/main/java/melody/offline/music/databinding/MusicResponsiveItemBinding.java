/*
 * Holds the views of one song row. It does no lookups itself: the public constructor takes views
 * its caller has already found and stores each in the field of the same name, and getRoot hands
 * back the row's LinearLayout.
 */
package melody.offline.music.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import melody.offline.music.view.MarqueeTextView;

/** One song row of a home song list (music_responsive_item), built by ResponsiveListAdapter. */
public final class MusicResponsiveItemBinding implements ViewBinding {
  public final LinearLayout rootLayout;
  public final RelativeLayout downloadButton;
  public final ImageView downloadIcon;
  public final ProgressBar downloadProgress;
  public final ImageView thumbnail;
  public final RelativeLayout playingIndicator;
  public final ImageView moreButton;
  public final MarqueeTextView subtitle;
  public final MarqueeTextView title;

  /**
   * Nothing is checked here, so a null argument stays null in its field; the caller must pass the
   * views in exactly this order.
   */
  public MusicResponsiveItemBinding(LinearLayout rootLayout, RelativeLayout downloadButton,
      ImageView downloadIcon, ProgressBar downloadProgress, ImageView thumbnail,
      RelativeLayout playingIndicator, ImageView moreButton, MarqueeTextView subtitle,
      MarqueeTextView title) {
    this.rootLayout = rootLayout;
    this.downloadButton = downloadButton;
    this.downloadIcon = downloadIcon;
    this.downloadProgress = downloadProgress;
    this.thumbnail = thumbnail;
    this.playingIndicator = playingIndicator;
    this.moreButton = moreButton;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootLayout;
  }
}
