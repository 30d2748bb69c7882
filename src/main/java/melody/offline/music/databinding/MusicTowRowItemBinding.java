/*
 * Inflates a grid or list cell and checks that three required child views exist. inflate builds
 * the tree against an optional parent without attaching it, then looks up each ID in order. If any
 * is absent it throws a NullPointerException naming that ID; otherwise it passes the views to the
 * constructor, which stores them. getRoot returns the LinearLayout root.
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

public final class MusicTowRowItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final MarqueeTextView artistMarquee;

  public final ImageView album;

  public final MarqueeTextView nameMarquee;

  public MusicTowRowItemBinding(LinearLayout rootView, MarqueeTextView artistMarquee,
      ImageView album, MarqueeTextView nameMarquee) {
    this.rootView = rootView;
    this.artistMarquee = artistMarquee;
    this.album = album;
    this.nameMarquee = nameMarquee;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is used only to build suitable layout params. The caller or a RecyclerView is
   * responsible for adding the returned root to a container.
   */
  public static MusicTowRowItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    View root = inflater.inflate(R.layout.music_tow_row_item, parent, false);
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Each missing ID breaks out of this block past the return. The last value of id identifies
    // the view that was not found.
    missingId: {
      id = R.id.content_artist;
      MarqueeTextView artistMarquee = (MarqueeTextView) ViewBindings.findChildViewById(root, id);
      if (artistMarquee == null) {
        break missingId;
      }

      id = R.id.iv_album;
      ImageView album = (ImageView) ViewBindings.findChildViewById(root, id);
      if (album == null) {
        break missingId;
      }

      id = R.id.mtv_name;
      MarqueeTextView nameMarquee = (MarqueeTextView) ViewBindings.findChildViewById(root, id);
      if (nameMarquee == null) {
        break missingId;
      }

      // Casts the root to LinearLayout. A different top element in the XML throws
      // ClassCastException instead of the missing-view error.
      return new MusicTowRowItemBinding((LinearLayout) root, artistMarquee, album, nameMarquee);
    }
    // getResourceName gives the ID's package:type/entry name for the exception message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
