/*
 * Handles search screen buttons by type. Type 0 goes back through the hosting activity when one is
 * set, and type 1 clears the search box. Any other type overwrites the stored search history with
 * an empty string and then calls resetSearch.
 */
package melody.offline.music.fragment;

import android.view.View;

import melody.offline.music.activity.PrimaryActivity;
import melody.offline.music.databinding.FragmentSearchBinding;
import melody.offline.music.sp.AppStore;

public final class SearchActionListener implements View.OnClickListener {
    public final int type;
    public final SearchFragment fragment;

    public SearchActionListener(SearchFragment aFragment, int aType) {
        type = aType;
        fragment = aFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            default:
                AppStore appStore = fragment.getAppStore();
                appStore.setSearchHistoryStore("");

                fragment.resetSearch();
                break;

            case 0:
                // mainActivity may be null, in which case the click does nothing.
                PrimaryActivity primaryActivity = fragment.mainActivity;
                if (primaryActivity != null) {
                    primaryActivity.onBackPressed();
                }
                break;

            case 1:
                ((FragmentSearchBinding) fragment.getBinding()).searchEdit.getText().clear();
        }
    }
}
