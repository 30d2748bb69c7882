/*
 * Binds one imported-file row: bind takes a row view inflated elsewhere, and the private
 * constructor stores it along with four children found by id.
 */
package melody.offline.music.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import melody.offline.music.R;

/** An imported file's row (parents_voice_layout): cover, name, duration, playing mark. */
public final class ParentsVoiceLayoutBinding implements ViewBinding {
  public final View rootView;
  public final ImageView ivCover;
  public final TextView tvName;
  public final TextView tvDuration;
  public final ImageView playingIndicator;

  private ParentsVoiceLayoutBinding(View rootView, ImageView ivCover, TextView tvName, TextView tvDuration,
      ImageView playingIndicator) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvName = tvName;
    this.tvDuration = tvDuration;
    this.playingIndicator = playingIndicator;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ParentsVoiceLayoutBinding bind(View root) {
    // findViewById returns null for an absent id and takes its type from each constructor
    // parameter, so a missing view leaves a null field rather than failing here.
    return new ParentsVoiceLayoutBinding(root, root.findViewById(R.id.iv_cover), root.findViewById(R.id.tv_name),
        root.findViewById(R.id.tv_duration), root.findViewById(R.id.playing_indicator));
  }
}
