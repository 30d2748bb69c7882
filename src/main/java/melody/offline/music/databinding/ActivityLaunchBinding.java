/*
 * Inflates the splash layout with no parent and keeps its root plus the LaunchProgressView found
 * by R.id.progress_bar. The lookup is not checked, so progressBar is null when the layout lacks
 * that id.
 */
package melody.offline.music.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBinding;

import melody.offline.music.R;
import melody.offline.music.view.LaunchProgressView;

/** The splash's views. */
public final class ActivityLaunchBinding implements ViewBinding {
  private final View rootView;

  public final LaunchProgressView progressBar;

  private ActivityLaunchBinding(View rootView, LaunchProgressView progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ActivityLaunchBinding inflate(LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_launch, null, false);
    return new ActivityLaunchBinding(root, root.findViewById(R.id.progress_bar));
  }
}
