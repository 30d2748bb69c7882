/*
 * Inflates a small item layout and verifies its image and name views before exposing them as
 * fields. inflate builds the tree against an optional parent without attaching it and looks up
 * both IDs in order. If either is absent it throws a NullPointerException naming that ID;
 * otherwise the constructor stores the views. getRoot returns the LinearLayout root.
 */
package melody.offline.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import melody.offline.music.R;
import melody.offline.music.view.MarqueeTextView;

public final class RelatedPlaylistItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView thumbnail;

  public final MarqueeTextView nameMarquee;

  public RelatedPlaylistItemBinding(LinearLayout rootView, ImageView thumbnail,
      MarqueeTextView nameMarquee) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.nameMarquee = nameMarquee;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates against parent only for its layout params; the returned root is not yet attached to
   * anything.
   */
  public static RelatedPlaylistItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View root = inflater.inflate(R.layout.related_playlist_item, parent, false);
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.iv_album;
      ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(root, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.mtv_name;
      MarqueeTextView nameMarquee = (MarqueeTextView) ViewBindings.findChildViewById(root, id);
      if (nameMarquee == null) {
        break missingId;
      }

      // The root cast to LinearLayout fails with ClassCastException if the layout's top element
      // has another type.
      return new RelatedPlaylistItemBinding((LinearLayout) root, thumbnail, nameMarquee);
    }
    // Resolves the absent ID to its package:type/entry name so the error identifies the view.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
