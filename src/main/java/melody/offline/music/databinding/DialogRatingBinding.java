/*
 * Holds the views of the rating dialog layout so a caller can wire the stars and buttons without
 * repeated lookups. inflate builds the view tree with no parent, the private constructor finds
 * each child once, and the caller then puts getRoot() into its dialog.
 */
package melody.offline.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import melody.offline.music.R;

/** The rating dialog's five stars, its rate button and its close button. */
public final class DialogRatingBinding implements ViewBinding {
  private final View rootView;
  public final ImageView star1;
  public final ImageView star2;
  public final ImageView star3;
  public final ImageView star4;
  public final ImageView star5;
  public final TextView rateButton;
  public final TextView closeButton;

  /**
   * Each lookup is a plain findViewById, so an id absent from the layout leaves its field null
   * instead of failing here.
   */
  private DialogRatingBinding(View root) {
    rootView = root;
    star1 = root.findViewById(R.id.star1);
    star2 = root.findViewById(R.id.star2);
    star3 = root.findViewById(R.id.star3);
    star4 = root.findViewById(R.id.star4);
    star5 = root.findViewById(R.id.star5);
    rateButton = root.findViewById(R.id.rate_button);
    closeButton = root.findViewById(R.id.close_button);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static DialogRatingBinding inflate(LayoutInflater inflater) {
    return new DialogRatingBinding(inflater.inflate(R.layout.dialog_rating, null, false));
  }
}
