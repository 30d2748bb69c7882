/*
 * Plays a song through a MediaController connected to the playback service, queues a paged radio
 * after it, and keeps the screen in step with the player. initView builds the views and wires
 * numbered click listeners. main connects the controller, starts the requested song only if it is
 * not already current, and launches two coroutines: one drains requestChannel for favourites and
 * downloads, the other refreshes the position every 500 ms. playerListener and downloadListener
 * push player and download changes into the title, play button and download button, and onDestroy
 * detaches both. loadRadio fetches at most one page at a time, and it runs again whenever the last
 * queued song starts.
 */
package melody.offline.music.activity

import android.net.Uri
import android.view.View
import android.widget.Toast
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.session.MediaController
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.bean.FavoriteBean
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.util.DownloadUtil
import melody.offline.music.adapter.DetailsPlayListAdapter
import melody.offline.music.databinding.ActivityMoPlayDetailsBinding
import melody.offline.music.innertube.Innertube
import melody.offline.music.media.MediaControllerUtils
import melody.offline.music.media.SongRadio
import melody.offline.music.util.LogTag

/**
 * The online player. Opened with the song to play (extras play_details_videoId, _playlistId,
 * _play_list_set_video_id, _play_params, _name, _desc; play_list_mode "2" plays shuffled), it
 * plays the song through the playback service and queues its radio after it; opened without a
 * song it shows what plays.
 */
class MoPlayDetailsActivity : MoBaseActivity() {

    /**
     * Set in initView; controlsLayout checks isInitialized, so it returns null rather than
     * throwing until then.
     */
    lateinit var binding: ActivityMoPlayDetailsBinding

    /** The pending previous/next press. */
    var seekJob: Job? = null

    /**
     * Unlimited capacity means a send never waits for room. The loop launched in main takes the
     * requests one at a time in order, so two favourite toggles never overlap.
     */
    val requestChannel = Channel<Request>(Channel.UNLIMITED)

    sealed class Request {
        data object OnFavorites : Request()
        data class OnDownload(val item: MediaItem) : Request()
    }

    /**
     * Set only when main starts a new song; while it is null, loadRadio does nothing, as when the
     * screen opens without a song or on the song already playing.
     */
    private var radio: SongRadio? = null
    /**
     * The page fetch in flight; loadRadio returns early while it is active, so the same page is
     * not requested twice.
     */
    private var radioJob: Job? = null
    private var playListAdapter: DetailsPlayListAdapter? = null

    /**
     * updateProgress ignores the position it is given and reads it again from the controller in
     * updatePlaybackUi.
     */
    override val playbackProgress = object : PlaybackProgress {
        override fun updatePlayState(controller: MediaController) = setPlayingState(controller.isPlaying)
        override fun updateMediaInfo(controller: MediaController) = updateMediaItem(controller.currentMediaItem)
        override fun updateProgress(position: Long) = updatePlaybackUi()
    }

    override val controlsLayout: View? get() = if (::binding.isInitialized) binding.controlsLayout else null

    private val playerListener = object : Player.Listener {
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            updateMediaItem(mediaItem)
            playListAdapter?.notifyDataSetChanged()
            // The radio pages on when its last song starts.
            val controller = mediaController ?: return
            // With 5 items queued, index 4 starting triggers loadRadio; songs already queued are
            // filtered out there, so a repeat trigger adds nothing twice.
            if (controller.currentMediaItemIndex == controller.mediaItemCount - 1) loadRadio()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) = setPlayingState(isPlaying)

        // The spinner is hidden and the message is shown both on screen and as a toast; playback
        // is not retried here.
        override fun onPlayerError(error: PlaybackException) {
            LogTag.log(tag, "player error ${error.errorCodeName}: ${error.message}")
            binding.loadingProgress.visibility = View.GONE
            binding.emptyText.text = getString(R.string.player_cannot_play)
            binding.emptyText.visibility = View.VISIBLE
            Toast.makeText(this@MoPlayDetailsActivity, R.string.player_cannot_play, Toast.LENGTH_SHORT).show()
        }
    }

    override suspend fun initView() {
        binding = inflatePlayDetails(layoutInflater)
        setContentView(binding.root)
        // The index in this list is the action number handed to PlayDetailsClickListener. The
        // three nulls hold places 9 to 11, so the later views keep their numbers: backButton is 12
        // and tabRelatedLayout is 17.
        listOf(
            binding.previousButton, binding.nextButton, binding.addPlaylistLayout, binding.songTitleMarquee, binding.titleText, binding.emptyText,
            binding.playModeButton, binding.playPauseContainer, binding.menuLayout, null, null, null, binding.backButton,
            binding.favoriteLayout, binding.downloadLayout, binding.tabSongLayout, binding.tabLyricsLayout, binding.tabRelatedLayout
        ).forEachIndexed { action, view -> view?.setOnClickListener(PlayDetailsClickListener(this, action)) }
        // The slider's changes go to PlaybackSeekListener with action 0.
        binding.seekSlider.addOnChangeListener(PlaybackSeekListener(this, 0))
        initPlayListAdapter()
        updateRepeatUi()
    }

    override suspend fun main() {
        val controller = MediaControllerUtils.connect(this)
        // Stored before the queue calls below, because loadRadio and the progress loop read
        // mediaController and return early while it is null.
        mediaController = controller
        controller.addListener(playerListener)
        val videoId = intent.getStringExtra("play_details_videoId")
        // Reopening the screen on the song already current leaves playback alone. With no videoId,
        // the screen only shows what plays, and radio stays null.
        if (videoId != null && videoId != controller.currentMediaItem?.mediaId) {
            binding.loadingProgress.visibility = View.VISIBLE
            // setMediaItem replaces the whole queue with this one song, and radio pages are
            // appended after it.
            controller.setMediaItem(
                songItem(videoId, intent.getStringExtra("play_details_name"), intent.getStringExtra("play_details_desc"), null)
            )
            // The shuffle flag is set only for mode "2"; any other value leaves the controller's
            // shuffle mode as it was.
            if (intent.getStringExtra("play_list_mode") == "2") controller.shuffleModeEnabled = true
            controller.prepare()
            controller.play()
            // play_details_playlistId is a catalogue id when sent as a String (a database id
            // sent as an Int has no queue in the catalogue).
            radio = SongRadio(
                videoId,
                intent.extras?.get("play_details_playlistId") as? String,
                intent.getStringExtra("play_details_play_list_set_video_id"),
                intent.getStringExtra("play_details_play_params")
            )
            // Fetches the first radio page right away, and this is where the playing song's
            // catalogue title replaces the extras.
            loadRadio()
        }
        // Runs in both cases, so the screen shows the new song or the one that was already
        // playing.
        updateMediaItem(controller.currentMediaItem)
        setPlayingState(controller.isPlaying)
        DownloadUtil.addListener(downloadListener)
        launch {
            for (request in requestChannel) when (request) {
                Request.OnFavorites -> toggleFavorite()
                is Request.OnDownload -> DownloadUtil.download(this@MoPlayDetailsActivity, request.item.let {
                    PlaylistItem(videoId = it.mediaId, title = it.mediaMetadata.title?.toString().orEmpty(),
                        name = it.mediaMetadata.artist?.toString().orEmpty(), thumbnail = it.mediaMetadata.artworkUri?.toString(),
                        isOffline = false, isFavorite = false)
                })
            }
        }
        // Redraws the position twice a second until the activity's coroutine scope is cancelled.
        launch {
            while (isActive) {
                updatePlaybackUi()
                delay(500)
            }
        }
    }

    /**
     * Appends the radio's next page to the queue, skipping songs already in it. The playing song's
     * title and artist come from the page that holds it (the launcher's extras show until then).
     */
    private fun loadRadio() {
        val songRadio = radio ?: return
        // A second trigger while a page is still loading is dropped rather than queued.
        if (radioJob?.isActive == true) return
        radioJob = launch {
            val controller = mediaController ?: return@launch
            // A snapshot of the queue's ids taken before the fetch. The current song is in it, so
            // the replace below does not also append it a second time.
            val queued = (0 until controller.mediaItemCount).map { controller.getMediaItemAt(it).mediaId }.toSet()
            // Only song entries that carry a video endpoint become queue items; other results in
            // the page are skipped.
            val items = songRadio.nextSongs().filterIsInstance<Innertube.SongItem>()
                .filter { it.info?.endpoint?.videoId != null }
                .map { song ->
                    songItem(song.id, song.info?.name, song.authors?.joinToString { it.name.orEmpty() },
                        song.thumbnail?.url)
                }
            // The replaced item reaches the screen through onMediaItemTransition (playlist changed).
            items.find { it.mediaId == controller.currentMediaItem?.mediaId }
                ?.let { controller.replaceMediaItem(controller.currentMediaItemIndex, it) }
            controller.addMediaItems(items.filter { it.mediaId !in queued })
            playListAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * A null artwork string gives no artwork URI, and a null title or artist is stored as null.
     */
    private fun songItem(videoId: String, title: String?, artist: String?, artwork: String?): MediaItem =
        MediaItem.Builder().setMediaId(videoId).setMediaMetadata(
            MediaMetadata.Builder().setTitle(title).setArtist(artist)
                .setArtworkUri(artwork?.let(Uri::parse)).build()
        ).build()

    /**
     * A null item or a null metadata leaves the screen unchanged. titleText and artistText both
     * show the artist.
     */
    fun updateMediaItem(item: MediaItem?) {
        val metadata = item?.mediaMetadata ?: return
        binding.songTitleMarquee.text = metadata.title ?: ""
        binding.titleText.text = metadata.artist ?: ""
        binding.artistText.text = metadata.artist ?: ""
        updateFavoriteUi(item.mediaId)
        updateDownloadState()
    }

    /** The playing song's favourite flag flips in the favourites database. */
    private suspend fun toggleFavorite() {
        val item = mediaController?.currentMediaItem ?: return
        val metadata = item.mediaMetadata
        App.favoriteDBManager.toggleFavorite(FavoriteBean(item.mediaId, metadata.title?.toString().orEmpty(),
            metadata.artist?.toString().orEmpty(), metadata.artworkUri?.toString(), true))
        updateFavoriteUi(item.mediaId)
    }

    private fun updateFavoriteUi(videoId: String) {
        launch {
            // The icon is liked only when a record exists and its flag is true; it is set after
            // the database read completes in its own coroutine.
            val liked = App.favoriteDBManager.dao.getFavoriteByVideoId(videoId)?.isFavorite == true
            binding.favoriteImage.setImageResource(if (liked) R.drawable.ic_liked else R.drawable.unliked_icon)
        }
    }

    fun updatePlaybackUi() {
        val controller = mediaController ?: return
        // duration is not positive until the media's length is known, so the slider and the bar
        // keep their old bounds until then.
        val duration = controller.duration
        val position = controller.currentPosition
        if (controller.playbackState == Player.STATE_READY) binding.loadingProgress.visibility = View.GONE
        if (duration > 0) {
            binding.seekSlider.valueTo = duration.toFloat()
            // The position is clamped into 0..duration so the slider's value never exceeds
            // valueTo.
            binding.seekSlider.value = position.coerceIn(0, duration).toFloat()
            binding.playProgress.max = duration.toInt()
            binding.playProgress.progress = position.toInt()
            binding.durationText.text = time(duration)
        }
        binding.currentTimeText.text = time(position)
    }

    /**
     * Example: 125000 ms gives "02:05". Minutes are not wrapped into hours, so 3725000 ms gives
     * "62:05".
     */
    private fun time(ms: Long): String = "%02d:%02d".format(ms / 60000, ms / 1000 % 60)

    /** The play mode button shows the saved mode: 0 in order, 1 repeat one, 2 shuffle. */
    fun updateRepeatUi() {
        binding.playModeButton.setImageResource(
            when (appStore.playMusicMode) {
                1 -> R.drawable.player_repeat_one
                2 -> R.mipmap.ic_play_shuffle
                else -> R.mipmap.ic_play_order
            }
        )
    }

    fun setPlayingState(playing: Boolean) {
        binding.playPauseContainer.isSelected = playing
        binding.playPauseContainer.setBackgroundResource(if (playing) R.drawable.player_pause else R.drawable.player_play)
    }

    /** The queue panel opens and closes. */
    fun onPlaybackControl() {
        if (binding.playlistRecycler.visibility == View.VISIBLE) dismissPlayList() else showPlayList()
    }

    private fun showPlayList() {
        // Refreshed before showing, so the panel reflects queue changes made while it was hidden.
        playListAdapter?.notifyDataSetChanged()
        binding.playlistRecycler.visibility = View.VISIBLE
    }

    fun dismissPlayList() {
        binding.playlistRecycler.visibility = View.GONE
    }

    private fun initPlayListAdapter() {
        val adapter = DetailsPlayListAdapter(this)
        adapter.listener = PlayListPanelLink(this)
        binding.playlistRecycler.layoutManager = LinearLayoutManager(this)
        binding.playlistRecycler.adapter = adapter
        playListAdapter = adapter
    }

    /** The add-to-playlist sheet of the playlists part, for the song. */
    suspend fun showAddToPlaylistDialog(item: MediaItem) {
        insertFavorite(FavoriteBean(item.mediaId, item.mediaMetadata.title?.toString().orEmpty(),
            item.mediaMetadata.artist?.toString().orEmpty(), item.mediaMetadata.artworkUri?.toString(), false))
    }

    /** The playing song's download state on the download button, again on every change of a download. */
    private val downloadListener = object : DownloadManager.Listener {
        override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) =
            updateDownloadState()

        override fun onDownloadRemoved(manager: DownloadManager, download: Download) = updateDownloadState()
    }

    /** No download first; ActivityCallback then shows the playing song's download, if it has one. */
    private fun updateDownloadState() {
        // Reset first, so a song with no download does not keep the previous song's icon or
        // progress.
        updateDownloadUI(null)
        ActivityCallback(this, 1)(DownloadUtil.getDownloads())
    }

    /** None shows the download icon, queued or downloading the progress, done the offline pin. */
    fun updateDownloadUI(download: Download?) {
        // Only queued and downloading show the spinner; failed, stopped and other states show the
        // plain download icon, and only completed shows the pin.
        val downloading = download?.state == Download.STATE_DOWNLOADING || download?.state == Download.STATE_QUEUED
        binding.downloadProgress.visibility = if (downloading) View.VISIBLE else View.GONE
        binding.downloadImage.visibility = if (downloading) View.GONE else View.VISIBLE
        binding.downloadImage.setImageResource(
            if (download?.state == Download.STATE_COMPLETED) R.drawable.offline_pin_24dp else R.mipmap.download_icon
        )
    }

    override fun onDestroy() {
        // Both listeners are detached so neither DownloadUtil nor the controller calls into this
        // activity after it is destroyed.
        DownloadUtil.removeListener(downloadListener)
        mediaController?.removeListener(playerListener)
        super.onDestroy()
    }
}

/** The queue panel's link back to its screen (DetailsPlayListClickListener closes the panel). */
class PlayListPanelLink(@JvmField val activity: MoPlayDetailsActivity)
