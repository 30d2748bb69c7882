/*
 * Drives the player screen against a local catalogue server that every test in the process shares.
 * Each test points the API client at that server and binds the real playback service, then opens
 * the screen the way launchers do and works its controls through the screen's MediaController.
 * Checks wait for the service and the UI with idleUntil, because playback, queue loading and
 * database writes finish off the calling path. paused and pauseOnTheOpenedSong stop playback and
 * bring the controller back in step with the service's player, so later checks act on a known
 * song.
 */
package melody.offline.music.player

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import androidx.media3.common.Player
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.activity.PrimaryActivity
import melody.offline.music.activity.MoOfflineSongsActivity
import melody.offline.music.activity.MoPlayDetailsActivity
import melody.offline.music.activity.PlaybackSeekListener
import melody.offline.music.innertube.Innertube
import melody.offline.music.player.PlayerTestSupport.idleUntil
import melody.offline.music.sp.AppStore
import melody.stubs.catalogue.Catalogue
import melody.stubs.catalogue.CatalogueServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The player screen: opens a catalogue song and plays it with its radio queue. */
@RunWith(RobolectricTestRunner::class)
class PlayDetailsTest {
    companion object {
        /**
         * Started once, on the first use, and shared by all tests; port 0 lets the system pick a
         * free port, which baseUrl then carries.
         */
        val server by lazy { CatalogueServer.start(0) }
        /**
         * The first song of the catalogue is the one most tests open.
         */
        val song by lazy { Catalogue().songs.values.first() }
    }

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Set before each test so the API client sends its requests to the local server.
        System.setProperty(Innertube.BASE_URL_PROPERTY, server.baseUrl)
        service = PlayerTestSupport.bindPlaybackService()
    }

    /**
     * Reassigned whenever the service is bound again, so paused always reads the live session.
     */
    private lateinit var service: melody.offline.music.service.PlaybackService

    /** The service's player is paused and the controller has caught up with it (a cached song may have moved on). */
    private fun paused(controller: androidx.media3.session.MediaController) = idleUntil {
        // Holds once the service's single session is paused and the controller reports the same
        // item index as the service's player.
        service.sessions.single().player.let { !it.playWhenReady && controller.currentMediaItemIndex == it.currentMediaItemIndex }
    }

    /** The player paused on the opened song, the queue's first: the stand-in's two-second songs may have played on. */
    private fun pauseOnTheOpenedSong(activity: MoPlayDetailsActivity): androidx.media3.session.MediaController {
        // The controller's current item is set only once the screen has connected and loaded the
        // song.
        assertTrue(idleUntil(30) { activity.mediaController?.currentMediaItem != null })
        val controller = activity.mediaController!!
        controller.pause()
        // Back to the queue's first item at position 0, the opened song.
        controller.seekTo(0, 0)
        assertTrue(paused(controller))
        return controller
    }

    @After
    fun tearDown() = PlayerTestSupport.release()

    /** Opened as the launchers open it: play_details_name holds the artist until the catalogue answers. */
    private fun open(id: String = song.id): MoPlayDetailsActivity {
        // play_details_name starts as the artist; the screen's title and artist are later replaced
        // from the catalogue.
        val intent = Intent(app, MoPlayDetailsActivity::class.java)
            .putExtra("play_details_videoId", id).putExtra("play_details_name", song.artists[0].name)
        return Robolectric.buildActivity(MoPlayDetailsActivity::class.java, intent).setup().get()
    }

    @Test
    fun playsTheSongAndItsRadioWithTheScreensControls() {
        val activity = open()
        // it plays, and the screen's progress moves on
        assertTrue(idleUntil(30) { activity.mediaController?.isPlaying == true && activity.binding.seekSlider.value > 0 })
        // The play-pause control is tapped while playing, so it must pause.
        val controller = activity.mediaController!!
        activity.binding.playPauseContainer.performClick()
        assertTrue(paused(controller))
        // More than two items means the radio queue has been added after the opened song.
        assertTrue(idleUntil(30) { controller.mediaItemCount > 2 })
        assertEquals(controller.currentMediaItem!!.mediaMetadata.title, activity.binding.songTitleMarquee.text.toString())
        // the title searches for itself on the main screen
        activity.binding.songTitleMarquee.performClick()
        // Tapping the title starts an activity whose search_params extra is the title text.
        assertEquals(activity.binding.songTitleMarquee.text.toString(), shadowOf(activity).nextStartedActivity.getStringExtra("search_params"))

        // next and previous move one item each way from this index.
        val index = controller.currentMediaItemIndex
        activity.binding.nextButton.performClick()
        assertTrue(idleUntil { controller.currentMediaItemIndex == index + 1 })
        activity.binding.previousButton.performClick()
        assertTrue(idleUntil { controller.currentMediaItemIndex == index })
        // the queue panel: a tapped row plays and the panel closes
        activity.binding.menuLayout.performClick()
        // The recycler is measured and laid out by hand so that a view holder exists for position
        // 2.
        val queue = activity.binding.playlistRecycler.apply { measure(0, 0); layout(0, 0, 1000, 5000) }
        queue.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(idleUntil { controller.currentMediaItemIndex == 2 })
        // A tapped row plays that item and hides the panel.
        assertEquals(View.GONE, queue.visibility)

        // A user change of the slider to 1500 seeks playback: the position must then reach at
        // least 1500 ms.
        PlaybackSeekListener(activity, 0).onValueChange(activity.binding.seekSlider, 1500f, true)
        assertTrue(idleUntil(30) { controller.isPlaying && controller.currentPosition >= 1500 })

        // the main screen's mini player shows the playing song; its button pauses and plays
        val primary = Robolectric.buildActivity(PrimaryActivity::class.java).setup().get()
        // The mini player is looked up by id in the main screen, which reads the same service's
        // player.
        val title = primary.findViewById<TextView>(R.id.mini_title)
        assertTrue(idleUntil { title?.text?.toString() == controller.currentMediaItem!!.mediaMetadata.title })
        assertEquals(View.VISIBLE, primary.findViewById<View>(R.id.mini_cover)!!.visibility)
        // The mini button toggles: the first click pauses, the second resumes.
        primary.findViewById<View>(R.id.mini_play)!!.performClick()
        assertTrue(idleUntil { !controller.isPlaying })
        primary.findViewById<View>(R.id.mini_play)!!.performClick()
        assertTrue(idleUntil { controller.isPlaying })
    }

    @Test
    fun repeatButtonCyclesAndSavesItAndFavouriteIsWritten() {
        val activity = open()
        assertTrue(idleUntil(30) { activity.mediaController != null })
        val controller = activity.mediaController!!
        // Each click moves the mode on and saves it: 1 is repeat one, 2 is repeat all with
        // shuffle, 0 is repeat all without.
        for ((mode, repeat, shuffle) in listOf(Triple(1, Player.REPEAT_MODE_ONE, false),
                Triple(2, Player.REPEAT_MODE_ALL, true), Triple(0, Player.REPEAT_MODE_ALL, false))) {
            activity.binding.playModeButton.performClick()
            assertTrue(idleUntil { controller.repeatMode == repeat && controller.shuffleModeEnabled == shuffle })
            assertEquals(mode, AppStore(app).playMusicMode)
        }
        // One more click leaves mode 1, repeat one, which the restart below must keep.
        activity.binding.playModeButton.performClick()

        assertTrue(idleUntil(30) { controller.currentMediaItem != null })
        // Paused, so the song the favourite button acts on can't move on in between.
        controller.pause()
        assertTrue(paused(controller))
        // The song is read only after pausing, so the favourite clicks act on this id.
        val id = controller.currentMediaItem!!.mediaId
        val liked = { runBlocking { App.favoriteDBManager.dao.getFavoriteByVideoId(id)?.isFavorite == true } }
        // the database outlives a test (an earlier one may have liked this song): each click flips it
        val was = liked()
        activity.binding.favoriteLayout.performClick()
        assertTrue(idleUntil { liked() == !was })
        activity.binding.favoriteLayout.performClick()
        assertTrue(idleUntil { liked() == was })

        // after a restart the service and the button keep repeat one; a song the catalogue lacks shows the failure
        PlayerTestSupport.release()
        // A new service after the release must restore the saved repeat mode.
        service = PlayerTestSupport.bindPlaybackService()
        // An id the catalogue lacks: the screen shows its empty text and the "cannot play" toast.
        val again = open("notInCatalogue")
        assertTrue(idleUntil(30) { again.binding.emptyText.visibility == View.VISIBLE })
        assertEquals(app.getString(R.string.player_cannot_play), ShadowToast.getTextOfLatestToast())
        assertEquals(Player.REPEAT_MODE_ONE, again.mediaController!!.repeatMode)
        // The button shows the repeat-one drawable after the restart too.
        assertEquals(R.drawable.player_repeat_one, shadowOf(again.binding.playModeButton.drawable).createdFromResId)
    }

    @Test
    fun aHomeRowOpensThePlayerWithItsTitleAndArtistAndALikeStoresThem() {
        val primary = Robolectric.buildActivity(PrimaryActivity::class.java).setup().get()
        // The list is laid out on each call so position 1's row can exist once the home data
        // arrives.
        val row = { primary.findViewById<RecyclerView>(R.id.home_section_list)
            ?.apply { measure(0, 0); layout(0, 0, 1000, 1000) }?.findViewHolderForAdapterPosition(1)?.itemView }
        assertTrue(idleUntil(30) { row() != null })
        row()!!.performClick()
        val intent = shadowOf(primary).nextStartedActivity
        // getValue throws if the opened id is not a catalogue song.
        val played = Catalogue().songs.getValue(intent.getStringExtra("play_details_videoId")!!)
        val activity = Robolectric.buildActivity(MoPlayDetailsActivity::class.java, intent).setup().get()
        pauseOnTheOpenedSong(activity)
        assertEquals(played.id, activity.mediaController!!.currentMediaItem!!.mediaId)
        // Several artists are joined with ", ", the form the artist text and the stored like must
        // both show.
        val artists = played.artists.joinToString { it.name }
        assertTrue(idleUntil(30) {
            activity.binding.songTitleMarquee.text.toString() == played.title && activity.binding.artistText.text.toString() == artists
        })
        activity.binding.favoriteLayout.performClick()
        val liked = { runBlocking { App.favoriteDBManager.dao.getFavoriteByVideoId(played.id) } }
        assertTrue(idleUntil { liked()?.isFavorite == true })
        // The stored like keeps the catalogue title and the joined artists.
        assertEquals(played.title to artists, liked()!!.let { it.title to it.name })
    }

    @Test
    fun downloadButtonShowsProgressThenThePinAndTheIconForASongWithNone() {
        val activity = open()
        val controller = pauseOnTheOpenedSong(activity)
        // The opened song is current and its queue has loaded further songs.
        assertTrue(controller.currentMediaItem!!.mediaId == song.id && idleUntil(30) { controller.mediaItemCount > 1 })
        val b = activity.binding
        // null waits for the progress bar; an icon waits for the bar to hide and that drawable to
        // show.
        fun shows(icon: Int?) = idleUntil(30) {
            if (icon == null) b.downloadProgress.visibility == View.VISIBLE
            else b.downloadProgress.visibility == View.GONE && shadowOf(b.downloadImage.drawable).createdFromResId == icon
        }
        // no validated network yet: the download waits, queued; with one it completes
        b.downloadLayout.performClick()
        // No validated network yet, so the download waits with its progress showing.
        assertTrue(shows(null))
        // Enabling callbacks and reporting a validated network lets the queued download run to the
        // pin icon.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)!!).setNetworkCallbacksEnabled(true)
        PlayerTestSupport.validatedNetwork()
        assertTrue(shows(R.drawable.offline_pin_24dp))
        // The next song has no download, so its icon is shown.
        controller.seekToNextMediaItem()
        assertTrue(shows(R.mipmap.download_icon))
        b.downloadLayout.performClick()
        assertTrue(shows(R.drawable.offline_pin_24dp))
        // the first song's download removed on the offline songs screen: back on it, the icon
        // (the offline row is written after the download's state reaches the button)
        assertTrue(idleUntil(30) { runBlocking { App.offlineDBManager.dao.getOfflineByVideoId(song.id) } != null })
        val offline = Robolectric.buildActivity(MoOfflineSongsActivity::class.java).setup().get()
        assertTrue(idleUntil { offline.items.any { it.videoId == song.id } })
        // Opens the row's more options for the first song, whose remove entry deletes the
        // download.
        offline.showMoreOptions(offline.items.first { it.videoId == song.id })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_remove_download)!!.performClick()
        // Back on the first song, the removed download shows the download icon again.
        controller.seekToPreviousMediaItem()
        assertTrue(shows(R.mipmap.download_icon))
    }
}
