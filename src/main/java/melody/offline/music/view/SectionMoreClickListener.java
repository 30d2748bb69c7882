/*
 * Opens the artist's "more songs" screen from a section of the artist details screen. The
 * constructor keeps the host activity, the section's list page and a type code. On a tap, onClick
 * copies the page's browse id and params into intent extras and starts MoSingerMoreSongActivity
 * from that activity.
 */
package melody.offline.music.view;

import android.content.Intent;
import android.view.View;

import melody.offline.music.activity.MoSingerDetailsActivity;
import melody.offline.music.activity.MoSingerMoreSongActivity;
import melody.offline.music.innertube.Innertube;

public final class SectionMoreClickListener implements View.OnClickListener {
    /**
     * Set by whoever builds the listener: 0 also forwards the page type, and any other value does
     * not.
     */
    public final int type;
    public final MoSingerDetailsActivity activity;
    /**
     * The browse id, params and page type are read from this page at tap time, not copied when the
     * listener is built.
     */
    public final Innertube.SingerDetailsListPage page;

    public SectionMoreClickListener(MoSingerDetailsActivity aActivity, Innertube.SingerDetailsListPage aItem, int aType) {
        type = aType;
        activity = aActivity;
        page = aItem;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            // Types 0 and default send the same browse id and params; only type 0 also adds
            // "singer_more_type", so the default intent carries no such extra.
            default:
                Intent songIntent = new Intent(activity, MoSingerMoreSongActivity.class);
                songIntent.putExtra("singer_more_song_browse_id", page.browseId);
                songIntent.putExtra("singer_more_song_params", page.params);
                activity.startActivity(songIntent);
                break;

            case 0:
                Intent intent = new Intent(activity, MoSingerMoreSongActivity.class);
                intent.putExtra("singer_more_song_browse_id", page.browseId);
                intent.putExtra("singer_more_song_params", page.params);
                intent.putExtra("singer_more_type", page.pageType);
                activity.startActivity(intent);
                break;
        }
    }
}
