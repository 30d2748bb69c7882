/*
 * Routes clicks on the profile screen's entries by type. Type 0 opens settings, and types 1 and 2
 * open the liked or offline song lists only when their shown counts are above zero. Any other type
 * builds and shows a bottom sheet for naming a new playlist. The counts are read back from the
 * fragment's bound TextViews, so the text on screen decides whether a list opens.
 */
package melody.offline.music.fragment;

import app.callbacks.ClickDispatcher;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.text.StringsKt;

import melody.offline.music.R;
import melody.offline.music.activity.MoLikedSongsActivity;
import melody.offline.music.activity.MoOfflineSongsActivity;
import melody.offline.music.activity.SettingsActivity;
import melody.offline.music.databinding.FragmentMoMeBinding;

public final class MeActionListener implements View.OnClickListener {
    public final int type;
    public final MoMeFragment fragment;

    public MeActionListener(MoMeFragment aFragment, int aType) {
        type = aType;
        fragment = aFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {

            default:
                // The sheet is stored in the fragment's createPlaylistDialog field, and each click
                // here replaces any earlier instance there.
                fragment.createPlaylistDialog = new BottomSheetDialog(fragment.requireActivity());
                View dialogView = fragment.getLayoutInflater().inflate(R.layout.custom_create_playlist_layout, null);
                if (fragment.createPlaylistDialog != null) {
                    fragment.createPlaylistDialog.setContentView(dialogView);
                }

                EditText editText = dialogView.findViewById(R.id.custom_create_playlist_edit);
                TextView createView = dialogView.findViewById(R.id.custom_create_playlist_create);
                // The create button's click goes to ClickDispatcher with the EditText, the
                // fragment and type 15.
                ClickDispatcher clickDispatcher = new ClickDispatcher(editText, fragment, 15);
                createView.setOnClickListener(clickDispatcher);

                if (fragment.createPlaylistDialog != null && fragment.createPlaylistDialog.getWindow() != null) {
                    fragment.createPlaylistDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }

                if (fragment.createPlaylistDialog != null && fragment.createPlaylistDialog.getWindow() != null) {
                    fragment.createPlaylistDialog.getWindow().setNavigationBarColor(
                            ContextCompat.getColor(fragment.requireActivity(), R.color.color_101010));
                }
                if (fragment.createPlaylistDialog != null) {
                    fragment.createPlaylistDialog.show();
                }
                return;

            case 2:
                // Integer.parseInt throws NumberFormatException if the trimmed text is empty or
                // not a number; for example " 3 " trims to "3", parses to 3 and opens the list,
                // while "0" shows the toast instead.
                String offlineCountText = StringsKt.trim(((FragmentMoMeBinding) fragment.getBinding()).offlineSongsCount.getText().toString()).toString();
                if (Integer.parseInt(offlineCountText) > 0) {
                    fragment.startActivity(new Intent(fragment.getContext(), (Class<?>) MoOfflineSongsActivity.class));
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.no_offline_songs), Toast.LENGTH_LONG).show();
                }
                return;

            case 1:
                String likedCountText = StringsKt.trim(((FragmentMoMeBinding) fragment.getBinding()).likedSongsCount.getText().toString()).toString();
                if (Integer.parseInt(likedCountText) > 0) {
                    fragment.startActivity(new Intent(fragment.getContext(), (Class<?>) MoLikedSongsActivity.class));
                } else {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.no_like_songs), Toast.LENGTH_LONG).show();
                }
                return;

            case 0:
                Intent intent = new Intent(fragment.requireActivity(), SettingsActivity.class);
                // A Class is Serializable, so this uses the Serializable overload of putExtra.
                intent.putExtra("from_to_setting", MoMeFragment.class);
                fragment.startActivity(intent);
        }
    }
}
