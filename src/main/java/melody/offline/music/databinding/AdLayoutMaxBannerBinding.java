/*
 * Empty binding whose getRoot returns null, giving callers no usable view.
 */
package melody.offline.music.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AdLayoutMaxBannerBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
