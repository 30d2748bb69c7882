/*
 * Loads a song's related page and shows three lists. Albums and playlists scroll horizontally,
 * artists vertically, and each list's title is hidden when that list is empty. main loads once,
 * then runs a full load again for every retry tap queued on an unbounded channel. load either
 * shows the retry view, when all three lists come back empty, or builds new adapters and reveals
 * the scroll view. The album and playlist adapters are kept in fields so openAlbum and
 * openPlaylist can hand the current ones to ClickDispatcher.
 */
package melody.offline.music.activity

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.ClickDispatcher
import kotlinx.coroutines.channels.Channel
import melody.offline.music.adapter.ArtistListAdapter
import melody.offline.music.adapter.RelatedAlbumsAdapter
import melody.offline.music.adapter.RelatedPlaylistAdapter
import melody.offline.music.databinding.ActivitySongRelatedBinding
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.requests.relatedPage
import melody.offline.music.util.LogTag

/**
 * A song's related page (extras "play_details_videoId", "play_details_desc", the song's title):
 * its albums and playlists, which open their page, and its artists, which open theirs.
 */
class SongRelatedActivity : MoBaseActivity(), ArtistListAdapter.OnItemClickListener {

    lateinit var binding: ActivitySongRelatedBinding

    /**
     * One Unit per retry tap; taps made during a load each start another load once the current one
     * ends.
     */
    private val retries = Channel<Unit>(Channel.UNLIMITED)
    private var albumsAdapter: RelatedAlbumsAdapter? = null
    private var playlistAdapter: RelatedPlaylistAdapter? = null

    override suspend fun initView() {
        binding = ActivitySongRelatedBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.topTitle.text = intent.getCharSequenceExtra("play_details_desc")
        binding.backButton.setOnClickListener { finish() }
        // trySend on an unlimited channel does not fail for lack of capacity.
        binding.retryView.setOnClickListener { retries.trySend(Unit) }
        binding.albumsList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.playlistsList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.artistsList.layoutManager = LinearLayoutManager(this)
    }

    override suspend fun main() {
        load()
        for (retry in retries) load()
    }

    private suspend fun load() {
        binding.retryView.visibility = View.GONE
        // Hides the earlier lists while the request runs, so a failed retry shows only the retry
        // view.
        binding.scrollView.visibility = View.GONE
        binding.loadingView.visibility = View.VISIBLE
        // A missing extra does not stop the request.
        val videoId = intent.getStringExtra("play_details_videoId").orEmpty()
        // A null result and a failure both give a null page; only a failure is logged.
        val page = Innertube.relatedPage(videoId)?.onFailure { LogTag.log(tag, "related page failed: $it") }?.getOrNull()
        binding.loadingView.visibility = View.GONE
        val albums = page?.albums.orEmpty()
        val playlists = page?.playlists.orEmpty()
        val artists = page?.artists.orEmpty()
        // A failed or null request ends here: with a null page all three lists are empty, so the
        // retry view shows and the adapters in the fields stay as they were.
        if (albums.isEmpty() && playlists.isEmpty() && artists.isEmpty()) {
            binding.retryView.visibility = View.VISIBLE
            return
        }
        // Each load creates new adapters, and the fields are updated so openAlbum and openPlaylist
        // use the latest ones.
        albumsAdapter = RelatedAlbumsAdapter(this, albums).also { binding.albumsList.adapter = it }
        playlistAdapter = RelatedPlaylistAdapter(this, playlists).also { binding.playlistsList.adapter = it }
        // Registers this screen so that artist taps reach onItemClick.
        binding.artistsList.adapter = ArtistListAdapter(this, artists).also { it.onItemClickListener = this }
        binding.albumsTitle.visibility = if (albums.isEmpty()) View.GONE else View.VISIBLE
        binding.playlistsTitle.visibility = if (playlists.isEmpty()) View.GONE else View.VISIBLE
        binding.artistsTitle.visibility = if (artists.isEmpty()) View.GONE else View.VISIBLE
        binding.scrollView.visibility = View.VISIBLE
    }

    /** Opens an album's page (the shared click listener's kind 8). */
    fun openAlbum(browseId: String?) {
        // Builds the dispatcher and fires it right away on the root view. The adapter passed is
        // null until a load has shown lists.
        ClickDispatcher(browseId, albumsAdapter, 8).onClick(binding.root)
    }

    /** Opens a playlist's page (kind 9). */
    fun openPlaylist(browseId: String?) {
        ClickDispatcher(browseId, playlistAdapter, 9).onClick(binding.root)
    }

    /** An artist row opens the artist's page. */
    override fun onItemClick(item: Innertube.ArtistItem) {
        // If the item has no browse id, the extra is put as null.
        startActivity(Intent(this, MoSingerDetailsActivity::class.java)
            .putExtra("singer_details_page_browse_id", item.info?.endpoint?.browseId))
    }
}
