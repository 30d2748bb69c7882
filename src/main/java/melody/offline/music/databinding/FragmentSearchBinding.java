/*
 * Binds the search tab layout for its fragment. inflate creates the tree detached, adds it to
 * parent when asked and calls bind. bind fetches thirteen required views through need, which
 * throws and names any missing id, and the constructor stores them, giving the single query view
 * three fields.
 */
package melody.offline.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import melody.offline.music.R;

/**
 * The search tab (fragment_search). The query field is one EditText that its users read under
 * three names: searchEdit, searchInput and editText.
 */
public final class FragmentSearchBinding implements ViewBinding {
  @NonNull public final LinearLayout rootView;
  @NonNull public final EditText searchEdit;
  /**
   * This is the same object as searchEdit, so text, listeners or focus set through either name
   * show through the other.
   */
  @NonNull public final EditText searchInput;
  @NonNull public final EditText editText;
  @NonNull public final ImageView clearButton;
  @NonNull public final TextView cancelButton;
  /** Results and moods; hidden while the history shows. */
  @NonNull public final NestedScrollView contentLayout;
  @NonNull public final LinearLayout resultLayout;
  @NonNull public final TextView moodGenreTitle;
  @NonNull public final RecyclerView moodGenreList;
  @NonNull public final LinearLayout historyLayout;
  @NonNull public final ImageView historyClear;
  @NonNull public final RecyclerView historyList;
  @NonNull public final RecyclerView suggestionsView;
  @NonNull public final ProgressBar loadingView;
  @NonNull public final TextView messageView;

  /**
   * query fills all three EditText fields, so the layout needs only one query view; every other
   * parameter maps one to one onto its field.
   */
  private FragmentSearchBinding(LinearLayout rootView, EditText query, ImageView clearButton,
      TextView cancelButton, NestedScrollView contentLayout, LinearLayout resultLayout,
      TextView moodGenreTitle, RecyclerView moodGenreList, LinearLayout historyLayout,
      ImageView historyClear, RecyclerView historyList, RecyclerView suggestionsView,
      ProgressBar loadingView, TextView messageView) {
    this.rootView = rootView;
    this.searchEdit = query;
    this.searchInput = query;
    this.editText = query;
    this.clearButton = clearButton;
    this.cancelButton = cancelButton;
    this.contentLayout = contentLayout;
    this.resultLayout = resultLayout;
    this.moodGenreTitle = moodGenreTitle;
    this.moodGenreList = moodGenreList;
    this.historyLayout = historyLayout;
    this.historyClear = historyClear;
    this.historyList = historyList;
    this.suggestionsView = suggestionsView;
    this.loadingView = loadingView;
    this.messageView = messageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets parent supply layout params, and bind gets the
    // inflated root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View root) {
    // The root must be a LinearLayout. Each need call takes its type from the constructor
    // parameter it fills, so the argument order decides which view lands in which field.
    return new FragmentSearchBinding((LinearLayout) root,
        need(root, R.id.search_edit), need(root, R.id.search_clear),
        need(root, R.id.search_cancel), need(root, R.id.search_content),
        need(root, R.id.search_results), need(root, R.id.search_moods_title),
        need(root, R.id.search_moods), need(root, R.id.search_history),
        need(root, R.id.search_history_clear), need(root, R.id.search_history_list),
        need(root, R.id.search_suggestions), need(root, R.id.search_loading),
        need(root, R.id.search_message));
  }

  private static <T extends View> T need(View root, int id) {
    // findChildViewById is generic, so no cast is written here, and it checks only the root's
    // descendants. A missing id throws with the name from getResourceName, in the
    // package:type/entry form, such as melody.offline.music:id/search_edit.
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException(
          "Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }
}
