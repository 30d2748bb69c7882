/*
 * Pairs a LinearLayout root with one TextView, both supplied by the caller. getRoot returns the
 * LinearLayout, and neither argument is checked for null.
 */
package melody.offline.music.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class SearchHistoryAdapterItemBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView keyword;

  public SearchHistoryAdapterItemBinding(LinearLayout rootView, TextView keyword) {
    this.rootView = rootView;
    this.keyword = keyword;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
