/*
 * Click handler for rows of the user playlist grid. Mode 0 forwards the row position to the
 * adapter's item-click callback. Any other mode opens an edit sheet for the playlist at that
 * position in the fragment's list. The sheet is a new bottom sheet stored on the fragment, filled
 * from an inflated layout with the current name, and wired with save and delete handlers that
 * receive the fragment and the playlist. Each step reads the dialog back from the fragment field
 * before using it.
 */
package melody.offline.music.adapter;

import app.callbacks.ClickDispatcher;

import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import melody.offline.music.R;
import melody.offline.music.bean.Playlist;
import melody.offline.music.fragment.MoMeFragment;
import melody.offline.music.fragment.PlaylistActionListener;

public final class NewPlayListClickListener implements View.OnClickListener {

    public final NewPlayListAdapter adapter;
    public final int position;
    public final int mode;

    public NewPlayListClickListener(
            NewPlayListAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                // The callback is optional; with none set, the click does nothing.
                NewPlayListAdapter.OnItemClickListener listener = adapter.onItemClickListener;
                if (listener != null) {
                    listener.onItemClick(position);
                }
                break;
            }
            default: {
                MoMeFragment fragment = adapter.fragment;
                // isAdded guards requireActivity and getLayoutInflater below, which need the
                // fragment attached to an activity.
                if (fragment != null && fragment.isAdded()) {
                    // position is the value captured when the listener was made, so it must still
                    // index the fragment's playlists; get throws if it is out of range.
                    Playlist playlist = fragment.playlists.get(position);
                    // A new dialog replaces whatever the fragment field held, so each click builds
                    // a fresh sheet.
                    fragment.bottomSheetDialog = new BottomSheetDialog(fragment.requireActivity());
                    // The layout is inflated with a null parent, so no container layout params are
                    // applied to its root.
                    View contentView = fragment.getLayoutInflater().inflate(R.layout.new_playlist_update_delete_layout, null);
                    BottomSheetDialog dialog = fragment.bottomSheetDialog;
                    if (dialog != null) {
                        dialog.setContentView(contentView);
                    }
                    EditText nameView = contentView.findViewById(R.id.playlist_update_text);
                    nameView.setText(playlist.name);
                    LinearLayout saveLayout = contentView.findViewById(R.id.playlist_update_save);
                    LinearLayout deleteLayout = contentView.findViewById(R.id.playlist_update_delete);
                    if (saveLayout != null) {
                        // The save handler receives the EditText itself rather than its text, so
                        // the name is not read at this point.
                        saveLayout.setOnClickListener(new PlaylistActionListener(nameView, playlist, fragment, 3));
                    }
                    if (deleteLayout != null) {
                        // Delete goes through the shared ClickDispatcher with case 14, passing the
                        // fragment and the playlist.
                        deleteLayout.setOnClickListener(new ClickDispatcher(fragment, playlist, 14));
                    }
                    dialog = fragment.bottomSheetDialog;
                    if (dialog != null) {
                        Window window = dialog.getWindow();
                        if (window != null) {
                            // A transparent window background lets the sheet's own layout
                            // background show instead of the default window background.
                            window.setBackgroundDrawableResource(android.R.color.transparent);
                        }
                    }
                    dialog = fragment.bottomSheetDialog;
                    if (dialog != null) {
                        Window window = dialog.getWindow();
                        if (window != null) {
                            // The navigation bar colour comes from app resources, resolved through
                            // the fragment's activity.
                            window.setNavigationBarColor(ContextCompat.getColor(fragment.requireActivity(), R.color.navigation_bar_bg));
                        }
                    }
                    dialog = fragment.bottomSheetDialog;
                    if (dialog != null) {
                        // show comes last, after the content and window styling are set.
                        dialog.show();
                    }
                }
                break;
            }
        }
    }
}
