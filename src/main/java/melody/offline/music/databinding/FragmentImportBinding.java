/*
 * Gives the import tab's code typed access to its views. bind only wraps a view tree inflated
 * elsewhere, and the constructor looks each id up once; rootView is public and is also what
 * getRoot returns.
 */
package melody.offline.music.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import melody.offline.music.R;

/** The import tab (fragment_import): the list, its empty, loading, import and settings parts. */
public final class FragmentImportBinding implements ViewBinding {
  public final View rootView;
  public final View statusBarView;
  public final View settingsLayout;
  public final View importLayout;
  public final View emptyLayout;
  public final View loadingLayout;
  public final RecyclerView recyclerView;

  /**
   * No lookup is checked: findViewById returns null for an id not in the tree, so a missing part
   * leaves its field null.
   */
  private FragmentImportBinding(View rootView) {
    this.rootView = rootView;
    statusBarView = rootView.findViewById(R.id.status_bar_view);
    settingsLayout = rootView.findViewById(R.id.settings_layout);
    importLayout = rootView.findViewById(R.id.import_layout);
    emptyLayout = rootView.findViewById(R.id.empty_layout);
    loadingLayout = rootView.findViewById(R.id.loading_layout);
    recyclerView = rootView.findViewById(R.id.recycler_view);
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static FragmentImportBinding bind(View root) {
    return new FragmentImportBinding(root);
  }
}
