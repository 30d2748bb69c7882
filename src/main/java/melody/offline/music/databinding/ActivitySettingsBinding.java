/*
 * Inflates the settings layout with no parent and looks up the status bar view, the header image
 * and the eight rows once in the constructor. The lookups are not checked, so a missing id leaves
 * its field null. Each row must be a LinearLayout in the layout, or its assignment throws
 * ClassCastException.
 */
package melody.offline.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import melody.offline.music.R;

/** The settings screen's views: the header image and one row a setting. */
public final class ActivitySettingsBinding implements ViewBinding {
  private final View rootView;
  public final View statusBarView;
  public final ImageView topImage;
  public final LinearLayout backLayout;
  public final LinearLayout shareLayout;
  public final LinearLayout privacyLayout;
  public final LinearLayout aboutLayout;
  public final LinearLayout feedbackLayout;
  public final LinearLayout termsLayout;
  public final LinearLayout rateLayout;
  public final LinearLayout clearCacheLayout;

  private ActivitySettingsBinding(View root) {
    rootView = root;
    statusBarView = root.findViewById(R.id.status_bar_view);
    topImage = root.findViewById(R.id.top_image);
    backLayout = root.findViewById(R.id.back_layout);
    shareLayout = root.findViewById(R.id.share_layout);
    privacyLayout = root.findViewById(R.id.privacy_layout);
    aboutLayout = root.findViewById(R.id.about_layout);
    feedbackLayout = root.findViewById(R.id.feedback_layout);
    termsLayout = root.findViewById(R.id.terms_layout);
    rateLayout = root.findViewById(R.id.rate_layout);
    clearCacheLayout = root.findViewById(R.id.clear_cache_layout);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
    // The root is not attached to a parent; the caller places getRoot() itself.
    return new ActivitySettingsBinding(inflater.inflate(R.layout.activity_settings, null, false));
  }
}
