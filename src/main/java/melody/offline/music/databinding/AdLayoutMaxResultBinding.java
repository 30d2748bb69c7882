/*
 * No fields and a null getRoot, so it cannot supply any view.
 */
package melody.offline.music.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class AdLayoutMaxResultBinding implements ViewBinding {
  @Override
  public View getRoot() {
    return null;
  }
}
