/*
 * Handles playlist and download buttons, where the meaning of view, target and data depends on
 * type. Type 3 renames a playlist. Types 2 and 4 dismiss a confirm dialog and send a download
 * removal request to the home or search fragment. Type 1 swaps an options sheet for a new-playlist
 * sheet, and type 0, the listener that sheet's create button gets, starts a coroutine to create
 * the playlist. Type 1 chains into type 0 by building a new listener with the same FavoriteBean.
 */
package melody.offline.music.fragment;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.text.StringsKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import melody.offline.music.R;
import melody.offline.music.bean.FavoriteBean;
import melody.offline.music.bean.Playlist;
import melody.offline.music.bean.PlaylistItem;

public final class PlaylistActionListener implements View.OnClickListener {

    public final int type;
    /**
     * Holds an EditText, AlertDialog or BottomSheetDialog depending on type; KeyEvent.Callback is
     * a supertype shared by View and Dialog, so one field can hold each of them.
     */
    public final KeyEvent.Callback view;
    public final Object target;
    public final Object data;

    public PlaylistActionListener(KeyEvent.Callback aView, Object aFragment, Object aData, int aType) {
        type = aType;
        view = aView;
        target = aFragment;
        data = aData;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 3:
                // A name that is empty or only whitespace sends no request; otherwise the new
                // Playlist keeps the existing id and takes the trimmed name.
                String playlistName = StringsKt.trim(((EditText) view).getText().toString()).toString();
                if (playlistName.length() > 0) {
                    Playlist playlist = new Playlist(((Playlist) target).id, playlistName);
                    ((MoMeFragment) data).requests.send(new MoMeFragment.Request.UpdatePlaylist(playlist));
                }
                break;

            case 2:
                ((AlertDialog) view).dismiss();
                ((MoHomeFragment) target).requests.send(new MoHomeFragment.Request.OnDownloadRemove((PlaylistItem) data));
                break;

            case 1:
                ((BottomSheetDialog) view).dismiss();

                // The new sheet is stored in the fragment's newPlaylistDialog field, replacing any
                // earlier one.
                MoBaseFragment fragment = (MoBaseFragment) target;

                fragment.newPlaylistDialog = new BottomSheetDialog(fragment.requireActivity());
                View dialogView = fragment.getLayoutInflater().inflate(R.layout.custom_create_playlist_layout, null);
                if (fragment.newPlaylistDialog != null) {
                    fragment.newPlaylistDialog.setContentView(dialogView);
                }

                EditText editText = dialogView.findViewById(R.id.custom_create_playlist_edit);
                TextView createView = dialogView.findViewById(R.id.custom_create_playlist_create);
                createView.setOnClickListener(new PlaylistActionListener(editText, fragment, (FavoriteBean) data, 0));

                if (fragment.newPlaylistDialog != null && fragment.newPlaylistDialog.getWindow() != null) {
                    fragment.newPlaylistDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }

                if (fragment.newPlaylistDialog != null && fragment.newPlaylistDialog.getWindow() != null) {
                    fragment.newPlaylistDialog.getWindow().setNavigationBarColor(
                            ContextCompat.getColor(fragment.requireActivity(), R.color.color_101010));
                }
                if (fragment.newPlaylistDialog != null) {
                    fragment.newPlaylistDialog.show();
                }
                break;

            case 0:
                String newPlaylistName = StringsKt.trim(((EditText) view).getText().toString()).toString();
                if (newPlaylistName.length() > 0) {
                    MoBaseFragment tab = (MoBaseFragment) target;
                    // The coroutine runs in the fragment's lifecycle scope, so it is cancelled
                    // when that lifecycle is destroyed.
                    BuildersKt.launch(
                            LifecycleOwnerKt.getLifecycleScope(tab),
                            EmptyCoroutineContext.INSTANCE,
                            CoroutineStart.DEFAULT,
                            new NewPlaylistWork(
                                    newPlaylistName, (FavoriteBean) data, tab));
                }
                break;

            // The default label shares type 4's body, so any unknown type dismisses and emits to
            // the search fragment; tryEmit does not suspend, which fits onClick being a plain
            // callback.
            default:
            case 4:
                ((AlertDialog) view).dismiss();
                ((SearchFragment) target).requestFlow.tryEmit(new SearchFragment.Request.OnDownloadRemove((PlaylistItem) data));
        }
    }
}
