/*
 * Inflates a list-row layout, checks that ten required child views exist, and exposes them as
 * public final fields. The two-argument inflate builds the view tree against an optional parent
 * without attaching it. It then looks each ID up in a fixed order and throws a
 * NullPointerException naming the first absent ID. The three-argument inflate delegates to it and,
 * if asked, adds the new root to the parent. getRoot returns the LinearLayout that every field
 * sits under.
 */
package melody.offline.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import melody.offline.music.R;
import melody.offline.music.view.MarqueeTextView;

public final class DetailsListItemBinding implements ViewBinding {
  /**
   * The layout's top element, cast to LinearLayout in inflate and returned by getRoot.
   */
  public final LinearLayout rootView;

  public final RelativeLayout buttonContainer;

  /**
   * Filled from R.id.download_icon in inflate.
   */
  public final ImageView actionButton;

  public final ProgressBar progressBar;

  public final ImageView album;

  public final RelativeLayout albumContainer;

  public final ImageView moreButton;

  public final RelativeLayout musicOverlay;

  public final MarqueeTextView artistMarquee;

  public final TextView duration;

  public final MarqueeTextView titleMarquee;

  /**
   * Stores each argument in the field of the same name, in order, with no null checks. Swapping
   * two same-typed arguments, such as the two MarqueeTextViews, compiles but binds the wrong
   * views.
   */
  public DetailsListItemBinding(LinearLayout rootView, RelativeLayout buttonContainer,
      ImageView actionButton, ProgressBar progressBar, ImageView album,
      RelativeLayout albumContainer, ImageView moreButton, RelativeLayout musicOverlay,
      MarqueeTextView artistMarquee, TextView duration, MarqueeTextView titleMarquee) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
    this.album = album;
    this.albumContainer = albumContainer;
    this.moreButton = moreButton;
    this.musicOverlay = musicOverlay;
    this.artistMarquee = artistMarquee;
    this.duration = duration;
    this.titleMarquee = titleMarquee;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /** The generated bindings' form: attaches to parent when attachToParent is true. */
  public static DetailsListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation always receives parent, so the root gets layout params that suit that parent.
    // Attaching it is a separate step below.
    DetailsListItemBinding binding = inflate(inflater, parent);
    // parent must be non-null whenever attachToParent is true, or the addView call throws.
    if (attachToParent) {
      // addView without an index appends the root as the parent's last child, reusing the layout
      // params created during inflation.
      parent.addView(binding.rootView);
    }
    return binding;
  }

  public static DetailsListItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Passing parent with attachToRoot false lets the inflater build parent-specific layout params
    // from the XML without adding the view. If parent is null, those params are not created.
    View root = inflater.inflate(R.layout.details_list_item, parent, false);
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A failed lookup breaks out of this block past the return. id then still holds the ID that
    // was not found, for the error message.
    missingId: {
      id = R.id.download_button;
      RelativeLayout buttonContainer = (RelativeLayout) ViewBindings.findChildViewById(root, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.download_icon;
      ImageView actionButton = (ImageView) ViewBindings.findChildViewById(root, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.download_progress;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(root, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.iv_album;
      ImageView album = (ImageView) ViewBindings.findChildViewById(root, id);
      if (album == null) {
        break missingId;
      }

      id = R.id.layout_playing;
      RelativeLayout albumContainer = (RelativeLayout) ViewBindings.findChildViewById(root, id);
      if (albumContainer == null) {
        break missingId;
      }

      id = R.id.more_button;
      ImageView moreButton = (ImageView) ViewBindings.findChildViewById(root, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.more_overlay;
      RelativeLayout musicOverlay = (RelativeLayout) ViewBindings.findChildViewById(root, id);
      if (musicOverlay == null) {
        break missingId;
      }

      id = R.id.mtv_artist;
      MarqueeTextView artistMarquee = (MarqueeTextView) ViewBindings.findChildViewById(root, id);
      if (artistMarquee == null) {
        break missingId;
      }

      id = R.id.song_time;
      TextView duration = (TextView) ViewBindings.findChildViewById(root, id);
      if (duration == null) {
        break missingId;
      }

      // In this layout text_title must be a MarqueeTextView. The lookup searches only under this
      // root, so other layouts may use the same ID for a different view type.
      id = R.id.text_title;
      MarqueeTextView titleMarquee = (MarqueeTextView) ViewBindings.findChildViewById(root, id);
      if (titleMarquee == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A different top element in the XML throws
      // ClassCastException, not the missing-view error.
      return new DetailsListItemBinding((LinearLayout) root, buttonContainer, actionButton,
          progressBar, album, albumContainer, moreButton, musicOverlay, artistMarquee, duration,
          titleMarquee);
    }
    // Converts the failed ID to its package:type/entry name, so the exception says which view was
    // absent rather than showing a raw integer.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
