/*
 * Empty binding whose getRoot returns null.
 */
package melody.offline.music.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class SearchResultOtherLayoutBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
