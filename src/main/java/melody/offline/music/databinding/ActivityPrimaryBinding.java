/*
 * Inflates the main screen layout with no parent and looks up every field once in the constructor.
 * The lookups are not checked, so a field is null when its id is missing from the layout.
 */
package melody.offline.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import melody.offline.music.R;

/** The main screen's views: the tab bar, the header, the ad container and the fragment container. */
public final class ActivityPrimaryBinding implements ViewBinding {
  private final View rootView;
  public final View statusBarView;
  public final LinearLayout homeTab;
  public final LinearLayout searchTab;
  public final LinearLayout meTab;
  public final ImageView homeIcon;
  public final ImageView searchIcon;
  public final ImageView meIcon;
  public final FrameLayout headerLayout;
  public final FrameLayout adContainer;
  public final FrameLayout fragmentContainer;

  private ActivityPrimaryBinding(View root) {
    rootView = root;
    // findViewById's generic return takes each field's declared type. A view of another class in
    // the layout throws ClassCastException at its assignment.
    statusBarView = root.findViewById(R.id.status_bar_view);
    homeTab = root.findViewById(R.id.home_tab);
    searchTab = root.findViewById(R.id.search_tab);
    meTab = root.findViewById(R.id.me_tab);
    homeIcon = root.findViewById(R.id.home_icon);
    searchIcon = root.findViewById(R.id.search_icon);
    meIcon = root.findViewById(R.id.me_icon);
    headerLayout = root.findViewById(R.id.header_layout);
    adContainer = root.findViewById(R.id.ad_container);
    fragmentContainer = root.findViewById(R.id.fragment_container);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ActivityPrimaryBinding inflate(LayoutInflater inflater) {
    // The root is not attached to any parent, so the caller adds it to the window.
    return new ActivityPrimaryBinding(inflater.inflate(R.layout.activity_primary, null, false));
  }
}
