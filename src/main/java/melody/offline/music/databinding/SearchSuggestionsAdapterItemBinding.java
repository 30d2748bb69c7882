/*
 * Holds a caller-supplied LinearLayout root and one TextView. getRoot returns that root, and
 * nothing here inflates a layout or checks for null.
 */
package melody.offline.music.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class SearchSuggestionsAdapterItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView keyword;

  public SearchSuggestionsAdapterItemBinding(LinearLayout rootView, TextView keyword) {
    this.rootView = rootView;
    this.keyword = keyword;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
