/*
 * Inflates a search-result row and checks, in a fixed order, that nine required child views exist
 * under its root. inflate builds the tree against an optional parent without attaching it, then
 * looks up each ID. On the first absent ID it throws a NullPointerException carrying that ID's
 * resource name. When all are found, the constructor stores them in public final fields, and
 * getRoot returns the LinearLayout root.
 */
package melody.offline.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import melody.offline.music.R;
import melody.offline.music.view.MarqueeTextView;

public final class SearchResultOtherItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * Filled from R.id.cover_layout in inflate.
   */
  public final RelativeLayout leftContainer;

  public final RelativeLayout buttonContainer;

  public final ImageView actionButton;

  public final ProgressBar progressBar;

  public final ImageView album;

  public final RelativeLayout albumContainer;

  public final ImageView moreButton;

  public final MarqueeTextView artistMarquee;

  public final MarqueeTextView titleMarquee;

  /**
   * Assigns each argument to the field of the same name in this order without checks. Several
   * parameters share a type, so their order at call sites matters.
   */
  public SearchResultOtherItemBinding(LinearLayout rootView, RelativeLayout leftContainer,
      RelativeLayout buttonContainer, ImageView actionButton, ProgressBar progressBar,
      ImageView album, RelativeLayout albumContainer, ImageView moreButton,
      MarqueeTextView artistMarquee, MarqueeTextView titleMarquee) {
    this.rootView = rootView;
    this.leftContainer = leftContainer;
    this.buttonContainer = buttonContainer;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
    this.album = album;
    this.albumContainer = albumContainer;
    this.moreButton = moreButton;
    this.artistMarquee = artistMarquee;
    this.titleMarquee = titleMarquee;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static SearchResultOtherItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Passing parent with attachToRoot false gives the root layout params suited to that parent
    // but leaves attaching to the caller.
    View root = inflater.inflate(R.layout.search_result_other_item, parent, false);
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A failed lookup breaks out past the return, with id still holding the missing ID for the
    // error path.
    missingId: {
      id = R.id.cover_layout;
      RelativeLayout leftContainer = (RelativeLayout) ViewBindings.findChildViewById(root, id);
      if (leftContainer == null) {
        break missingId;
      }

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

      id = R.id.mtv_artist;
      MarqueeTextView artistMarquee = (MarqueeTextView) ViewBindings.findChildViewById(root, id);
      if (artistMarquee == null) {
        break missingId;
      }

      id = R.id.text_title;
      MarqueeTextView titleMarquee = (MarqueeTextView) ViewBindings.findChildViewById(root, id);
      if (titleMarquee == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the XML's top element is
      // something else.
      return new SearchResultOtherItemBinding((LinearLayout) root, leftContainer, buttonContainer,
          actionButton, progressBar, album, albumContainer, moreButton, artistMarquee,
          titleMarquee);
    }
    // Converts the missing ID to its package:type/entry name so the exception says which view was
    // absent.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
