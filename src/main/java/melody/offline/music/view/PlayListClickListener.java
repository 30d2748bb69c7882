/*
 * Opens the liked songs list for type 0 or the offline songs list for any other type, but only
 * when the count in the matching TextView is above zero. Otherwise it shows a long toast with the
 * no_like_songs or no_offline_songs string.
 */
package melody.offline.music.view;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.zenredex.apex.ok.google.adlibrary.utils.ResourceUtil;

import kotlin.text.StringsKt;

import melody.offline.music.R;
import melody.offline.music.activity.MoLikedSongsActivity;
import melody.offline.music.activity.MoOfflineSongsActivity;

public final class PlayListClickListener implements View.OnClickListener {
    public final int type;
    public final PlayListView view;

    public PlayListClickListener(PlayListView aView, int aType) {
        type = aType;
        view = aView;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            default:
                PlayListView offlineListView = view;
                // The count comes from displayed text, so the view must hold a plain integer:
                // parseInt throws NumberFormatException on empty or non-numeric text. For example,
                // "12" opens the list and "0" shows the toast.
                String offlineCount = StringsKt.trim(offlineListView.offlineCountText.getText().toString()).toString();
                if (Integer.parseInt(offlineCount) > 0) {
                    Intent offlineIntent = new Intent(offlineListView.getContext(), (Class<?>) MoOfflineSongsActivity.class);
                    // The activity is started from the view's context with no options Bundle.
                    ContextCompat.startActivity(offlineListView.getContext(), offlineIntent, null);
                    break;
                } else {
                    Toast.makeText(offlineListView.getContext(), ResourceUtil.getString(R.string.no_offline_songs), Toast.LENGTH_LONG).show();
                    break;
                }

            // Every default path breaks before reaching this label, so the two branches never run
            // together.
            case 0:
                PlayListView likedListView = view;
                String likedCount = StringsKt.trim(likedListView.likedCountText.getText().toString()).toString();
                if (Integer.parseInt(likedCount) > 0) {
                    Intent likedIntent = new Intent(likedListView.getContext(), (Class<?>) MoLikedSongsActivity.class);
                    ContextCompat.startActivity(likedListView.getContext(), likedIntent, null);
                    break;
                } else {
                    Toast.makeText(likedListView.getContext(), ResourceUtil.getString(R.string.no_like_songs), Toast.LENGTH_LONG).show();
                    break;
                }
        }
    }
}
