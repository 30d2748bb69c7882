/*
 * Drives the me tab: onCreateView wires four click listeners and an adapter over the shared
 * playlists list, and fillContent first shows the counts and playlists and then serves the request
 * queue for as long as its coroutine lives. Each request writes to the playlist database, closes
 * the sheet it came from and refreshes the tab, so the list always shows what the database holds.
 * onResume and showing the tab again launch their own refreshes in the view's scope. The adapter
 * and binding must exist before refresh runs, since refresh casts the binding and notifies the
 * adapter.
 */
package melody.offline.music.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.activity.MoPlaylistSongsActivity
import melody.offline.music.adapter.NewPlayListAdapter
import melody.offline.music.bean.Playlist
import melody.offline.music.databinding.FragmentMoMeBinding
import melody.offline.music.util.RequestQueue

/**
 * The me tab: the liked and offline counts (their cards open the lists), settings, and the user's
 * playlists, which are created, renamed and deleted through [requests].
 */
class MoMeFragment : MoBaseFragment() {

    /**
     * AddPlaylist and DelPlaylist carry only a name because the database is looked up and deleted
     * by name; UpdatePlaylist carries the whole row.
     */
    sealed class Request {
        class AddPlaylist(val name: String) : Request()
        class UpdatePlaylist(val playlist: Playlist) : Request()
        class DelPlaylist(val name: String) : Request()
    }

    /** The tab's requests; the listeners post with [RequestQueue.send] without suspending. */
    @JvmField
    val requests = RequestQueue<Request>()

    /**
     * A successful AddPlaylist dismisses this sheet; a duplicate name leaves it open so the name
     * can be changed.
     */
    @JvmField
    var createPlaylistDialog: BottomSheetDialog? = null

    /**
     * Dismissed after an UpdatePlaylist or DelPlaylist has been written.
     */
    @JvmField
    var bottomSheetDialog: BottomSheetDialog? = null

    /**
     * The adapter holds this same list, so refresh clears and refills it in place rather than
     * replacing it.
     */
    @JvmField
    val playlists: MutableList<Playlist> = mutableListOf()

    private var adapter: NewPlayListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentMoMeBinding.inflate(inflater, container, false)
        binding = b
        // Each layout gets its own MeActionListener with a distinct number: 0 settings, 1 liked, 2
        // offline, 3 create playlist.
        b.settingsLayout.setOnClickListener(MeActionListener(this, 0))
        b.likedLayout.setOnClickListener(MeActionListener(this, 1))
        b.offlineLayout.setOnClickListener(MeActionListener(this, 2))
        b.createPlaylist.setOnClickListener(MeActionListener(this, 3))
        b.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = NewPlayListAdapter(requireActivity(), playlists, false).also {
            it.fragment = this
            it.onItemClickListener = object : NewPlayListAdapter.OnItemClickListener {
                // The row is read from playlists at click time, so a click after a refresh opens
                // the current entry at that position.
                override fun onItemClick(position: Int) = openPlaylist(playlists[position])
            }
            b.recyclerView.adapter = it
        }
        return b.root
    }

    /** Fills the tab, then serves its requests while the view lives. */
    override suspend fun fillContent() {
        // Runs before the loop so the counts and list show before the first receive suspends.
        refresh()
        // Requests are handled one at a time in posting order; the loop ends only when the
        // coroutine is cancelled and receive throws.
        while (true) handle(requests.receive())
    }

    override fun onResume() {
        super.onResume()
        // viewLifecycleOwner throws while the fragment has no view, hence the check.
        if (view != null) viewLifecycleOwner.lifecycleScope.launch { refresh() }
    }

    /** A tab switch only shows the tab again: the counts are read anew then. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && view != null) viewLifecycleOwner.lifecycleScope.launch { refresh() }
    }

    private suspend fun handle(request: Request) {
        when (request) {
            is Request.AddPlaylist -> {
                // A name already in the database shows name_duplicate and returns before the
                // insert and the refresh.
                if (App.getPlaylistDBManager().getPlaylistByName(request.name) != null) {
                    toast(R.string.name_duplicate)
                    return
                }
                App.getPlaylistDBManager().insertPlaylist(Playlist(0, request.name))
                createPlaylistDialog?.dismiss()
                toast(R.string.create_list_success)
            }
            is Request.UpdatePlaylist -> {
                App.getPlaylistDBManager().updatePlaylist(request.playlist)
                bottomSheetDialog?.dismiss()
            }
            is Request.DelPlaylist -> {
                App.getPlaylistDBManager().deletePlaylistByName(request.name)
                bottomSheetDialog?.dismiss()
            }
        }
        // Every handled request ends here, so the counts and playlists reflect the write that was
        // just made.
        refresh()
    }

    /** Reads the counts (liked rows still liked, downloads with bytes) and the playlists. */
    private suspend fun refresh() {
        // Counts only rows still marked liked: 5 stored rows of which 2 are unliked give 3.
        val liked = App.getFavoriteDBManager().getAllFavorites().count { it.isFavorite }
        // A null bytesDownloaded is taken as 0 and so is not counted.
        val offline = App.getOfflineDBManager().getAllOffline().count { (it.bytesDownloaded ?: 0L) > 0L }
        val all = App.getPlaylistDBManager().getPlaylists()
        val b = binding as FragmentMoMeBinding
        b.likedSongsCount.text = liked.toString()
        b.offlineSongsCount.text = offline.toString()
        playlists.clear()
        playlists.addAll(all)
        // The whole list was replaced, so the whole adapter is redrawn.
        adapter?.notifyDataSetChanged()
    }

    private fun openPlaylist(playlist: Playlist) {
        startActivity(Intent(requireContext(), MoPlaylistSongsActivity::class.java).apply {
            putExtra("playlist_id", playlist.id)
            putExtra("playlist_title", playlist.name)
        })
    }

    /**
     * requireContext throws if the fragment is no longer attached when a request finishes.
     */
    private fun toast(id: Int) = Toast.makeText(requireContext(), getString(id), Toast.LENGTH_LONG).show()
}
