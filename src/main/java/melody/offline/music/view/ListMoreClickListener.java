/*
 * Handles the more-options sheet's buttons by type. Type 0 dismisses the sheet, and types 1 and 2
 * pass the sheet's item to onFavorites or showMoreOptions. Any other type passes it to
 * onAddPlaylist.
 */
package melody.offline.music.view;

import android.view.View;

public final class ListMoreClickListener implements View.OnClickListener {
    public final int type;
    public final ListMoreBottomSheetDialog dialog;

    public ListMoreClickListener(ListMoreBottomSheetDialog aDialog, int aType) {
        type = aType;
        dialog = aDialog;
    }

    @Override
    public final void onClick(View v) {
        // Types other than 0 do not dismiss the sheet and do nothing when no listener is set; the
        // item is read from the dialog at click time.
        ListMoreBottomSheetDialog.ListMoreViewListener iListMoreViewListener;

        switch (type) {
            case 0:
                dialog.dismiss();
                break;

            case 1:
                iListMoreViewListener = dialog.listMoreViewListener;
                if (iListMoreViewListener != null) {
                    iListMoreViewListener.onFavorites(dialog.item);
                    break;
                }
                break;


            case 2:
                iListMoreViewListener = dialog.listMoreViewListener;
                if (iListMoreViewListener != null) {
                    iListMoreViewListener.showMoreOptions(dialog.item);
                    break;
                }
                break;


            default:
                iListMoreViewListener = dialog.listMoreViewListener;
                if (iListMoreViewListener != null) {
                    iListMoreViewListener.onAddPlaylist(dialog.item);
                }
        }
    }
}
