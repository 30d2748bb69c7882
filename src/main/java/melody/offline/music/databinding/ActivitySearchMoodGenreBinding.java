/*
 * Inflates the mood or genre page with no parent and passes its root and four views to the
 * constructor, which only stores them. Each view comes from ViewBindings.findChildViewById, which
 * searches beneath the root's children rather than the root itself. It returns null when the id is
 * absent.
 */
package melody.offline.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import melody.offline.music.R;

/** The page of a mood or genre (activity_search_mood_genre). */
public final class ActivitySearchMoodGenreBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final ImageView backButton;
  @NonNull public final TextView titleText;
  @NonNull public final RecyclerView contentContainer;
  /** The failure message; a tap on it tries again. */
  @NonNull public final TextView errorContainer;

  private ActivitySearchMoodGenreBinding(LinearLayout rootView, ImageView backButton,
      TextView titleText, RecyclerView contentContainer, TextView errorContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.contentContainer = contentContainer;
    this.errorContainer = errorContainer;
  }

  /**
   * Returns the root typed as LinearLayout, narrowing ViewBinding's View return type.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchMoodGenreBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_search_mood_genre, null, false);
    // The layout's root must be a LinearLayout; any other type throws ClassCastException here.
    return new ActivitySearchMoodGenreBinding((LinearLayout) root,
        ViewBindings.findChildViewById(root, R.id.mood_genre_back),
        ViewBindings.findChildViewById(root, R.id.mood_genre_title),
        ViewBindings.findChildViewById(root, R.id.mood_genre_content),
        ViewBindings.findChildViewById(root, R.id.mood_genre_error));
  }
}
