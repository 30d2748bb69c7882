/*
 * Binds the home tab layout to typed fields. inflate creates the tree detached, adds it to the
 * parent when asked, and hands the tree to bind. bind looks up all eleven children through find,
 * which fails fast and names the missing id, and passes them to the constructor in parameter
 * order.
 */
package melody.offline.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import melody.offline.music.R;

/** The views of the home tab (fragment_mo_home). */
public final class FragmentMoHomeBinding implements ViewBinding {
  public final RelativeLayout rootView;
  public final LinearLayout searchBox;
  public final TextView rateView;
  public final SwipeRefreshLayout refreshLayout;
  public final NestedScrollView scrollView;
  /** The sections, one view each. */
  public final LinearLayout contentLayout;
  /** The progress at the bottom while the next sections load. */
  public final ProgressBar loadingView;
  /** The progress of the first load. */
  public final ProgressBar loadingLayout;
  public final LinearLayout errorLayout;
  public final TextView retryButton;
  public final LinearLayout emptyLayout;
  public final TextView tryAgainButton;

  private FragmentMoHomeBinding(RelativeLayout rootView, LinearLayout searchBox, TextView rateView,
      SwipeRefreshLayout refreshLayout, NestedScrollView scrollView, LinearLayout contentLayout,
      ProgressBar loadingView, ProgressBar loadingLayout, LinearLayout errorLayout,
      TextView retryButton, LinearLayout emptyLayout, TextView tryAgainButton) {
    this.rootView = rootView;
    this.searchBox = searchBox;
    this.rateView = rateView;
    this.refreshLayout = refreshLayout;
    this.scrollView = scrollView;
    this.contentLayout = contentLayout;
    this.loadingView = loadingView;
    this.loadingLayout = loadingLayout;
    this.errorLayout = errorLayout;
    this.retryButton = retryButton;
    this.emptyLayout = emptyLayout;
    this.tryAgainButton = tryAgainButton;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static FragmentMoHomeBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards still lets parent supply layout
    // params, and bind receives the inflated root rather than the parent. When attachToParent is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_mo_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMoHomeBinding bind(View root) {
    // The root must be a RelativeLayout or the cast throws ClassCastException. The arguments
    // follow the constructor's parameter order, so each id must sit at the position of the field
    // it fills.
    return new FragmentMoHomeBinding((RelativeLayout) root,
        find(root, R.id.home_search_box), find(root, R.id.home_rate),
        find(root, R.id.home_refresh), find(root, R.id.home_scroll),
        find(root, R.id.home_sections), find(root, R.id.home_loading_more),
        find(root, R.id.home_loading), find(root, R.id.home_error), find(root, R.id.home_retry),
        find(root, R.id.home_empty), find(root, R.id.home_try_again));
  }

  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View root, int id) {
    View view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException(
          "Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return (T) view;
  }
}
