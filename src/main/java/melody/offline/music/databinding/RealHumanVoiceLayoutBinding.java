/*
 * Binds one bundled-sound row: bind wraps a row view inflated elsewhere, and the private
 * constructor keeps it along with three children found by id.
 */
package melody.offline.music.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import melody.offline.music.R;

/** A bundled sound's row (real_human_voice_layout): picture, name, duration. */
public final class RealHumanVoiceLayoutBinding implements ViewBinding {
  public final View rootView;
  public final ImageView ivPicture;
  public final TextView tvName;
  public final TextView tvDuration;

  private RealHumanVoiceLayoutBinding(View rootView, ImageView ivPicture, TextView tvName, TextView tvDuration) {
    this.rootView = rootView;
    this.ivPicture = ivPicture;
    this.tvName = tvName;
    this.tvDuration = tvDuration;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static RealHumanVoiceLayoutBinding bind(View root) {
    // None of these lookups is checked, so an id missing from the row leaves its field null until
    // a caller uses it.
    return new RealHumanVoiceLayoutBinding(root, root.findViewById(R.id.iv_picture),
        root.findViewById(R.id.tv_name), root.findViewById(R.id.tv_duration));
  }
}
