/*
 * Inflates a search-results layout and resolves its required child views, failing fast with the
 * resource name of the first one that is absent. inflate creates the view tree without a parent
 * and looks the IDs up one by one in a fixed order. It then builds the binding through the
 * constructor, which just stores each view. getRoot returns the inflated RelativeLayout. Two IDs
 * must be present for inflate to succeed but are not kept in any field.
 */
package melody.offline.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import melody.offline.music.R;

public final class ActivitySearchMoreBinding implements ViewBinding {
  /**
   * The inflated layout's top element, cast to RelativeLayout in inflate.
   */
  public final RelativeLayout rootView;

  public final RelativeLayout searchBox;

  public final LinearLayout tabRow;

  public final LinearLayout listContainer;

  public final LinearLayout bottomBar;

  public final SmartRefreshLayout refreshLayout;

  public final RecyclerView resultList;

  public final TextView titleText;

  public final TextView hintText;

  /**
   * Kept as a plain View, so any view type under the view_line ID is accepted without a cast.
   */
  public final View divider;

  public ActivitySearchMoreBinding(RelativeLayout rootView, RelativeLayout searchBox,
      LinearLayout tabRow, LinearLayout listContainer, LinearLayout bottomBar,
      SmartRefreshLayout refreshLayout, RecyclerView resultList, TextView titleText,
      TextView hintText, View divider) {
    this.rootView = rootView;
    this.searchBox = searchBox;
    this.tabRow = tabRow;
    this.listContainer = listContainer;
    this.bottomBar = bottomBar;
    this.refreshLayout = refreshLayout;
    this.resultList = resultList;
    this.titleText = titleText;
    this.hintText = hintText;
    this.divider = divider;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent and attachToRoot false. The layout's root therefore gets no layout
   * params from its XML until the caller adds it to a container.
   */
  public static ActivitySearchMoreBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_search_more, null, false);
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block, skipping the return. Because id always
    // holds the last ID tried, the error path names exactly the view that was not found.
    missingId: {
      id = R.id.box_search;
      RelativeLayout searchBox = (RelativeLayout) ViewBindings.findChildViewById(root, id);
      if (searchBox == null) {
        break missingId;
      }

      id = R.id.layout_tabs;
      LinearLayout tabRow = (LinearLayout) ViewBindings.findChildViewById(root, id);
      if (tabRow == null) {
        break missingId;
      }

      id = R.id.nav_back;
      // nav_back must exist for inflate to succeed, but the binding exposes no field for it.
      if ((ImageView) ViewBindings.findChildViewById(root, id) == null) {
        break missingId;
      }

      id = R.id.nav_content;
      LinearLayout listContainer = (LinearLayout) ViewBindings.findChildViewById(root, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.play_layout;
      LinearLayout bottomBar = (LinearLayout) ViewBindings.findChildViewById(root, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) ViewBindings.findChildViewById(root, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_result;
      RecyclerView resultList = (RecyclerView) ViewBindings.findChildViewById(root, id);
      if (resultList == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(root, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tips_layout;
      // Like nav_back, tips_layout is required to be present but is not stored in the binding.
      if ((LinearLayout) ViewBindings.findChildViewById(root, id) == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView hintText = (TextView) ViewBindings.findChildViewById(root, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.view_line;
      View divider = ViewBindings.findChildViewById(root, id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here. If the layout's top element is another type, this
      // throws ClassCastException instead of the missing-view error.
      return new ActivitySearchMoreBinding((RelativeLayout) root, searchBox, tabRow,
          listContainer, bottomBar, refreshLayout, resultList, titleText, hintText, divider);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, which is more
    // useful in the message than the raw integer.
    String missingId = root.getResources().getResourceName(id);
    // A NullPointerException is raised deliberately, although nothing was dereferenced. Callers
    // catching by exception type must expect NullPointerException from this method.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
