package melody.offline.music.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch
import melody.offline.music.R
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.sp.AppStore

/**
 * The base of the app's tabs (home, search, me). A tab inflates its [binding] in onCreateView;
 * once the view exists, [fillContent] runs in the view's lifecycle scope: the hook a tab
 * overrides to fill its content. The add-to-playlist sheets build [newPlaylistDialog].
 */
abstract class MoBaseFragment : Fragment() {

    val appStore: AppStore by lazy(AppStoreFactory(this))

    fun appStore(): AppStore = appStore

    /** The tab's view binding; the listeners cast it to the tab's own binding class. */
    lateinit var binding: ViewBinding

    /** The new-playlist sheet of the add-to-playlist flow, while it is shown. */
    @JvmField
    var newPlaylistDialog: BottomSheetDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch { OnViewCreatedAction(this@MoBaseFragment).run() }
    }

    /**
     * A downloaded row's download button asks before the download is removed; OK runs
     * [PlaylistActionListener] [type] (the tab's remove request) for [item].
     */
    fun confirmRemoveDownload(item: PlaylistItem, type: Int) {
        val dialog = AlertDialog.Builder(requireActivity()).setMessage(R.string.search_remove_download)
            .setPositiveButton(android.R.string.ok, null).setNegativeButton(android.R.string.cancel, null).show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(PlaylistActionListener(dialog, this, item, type))
    }

    /** Fills the tab once its view is created; runs in the view's lifecycle scope. */
    open suspend fun fillContent() {}
}
