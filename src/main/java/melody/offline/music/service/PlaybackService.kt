package melody.offline.music.service

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import melody.offline.music.media.PlaybackNotificationProvider
import melody.offline.music.sp.AppStore
import melody.offline.music.util.RingBuffer
import java.io.File

/**
 * The app's media3 session service. It owns the ExoPlayer (renderers from
 * [PlaybackRenderersFactory], media read through [PlaybackDataSpecResolver] from the download
 * cache, then the player cache, then the resolved stream URL) and the session every
 * MediaController of the app connects to.
 */
@OptIn(UnstableApi::class)
class PlaybackService : MediaSessionService() {
    val tag: String = "PlaybackService"

    var downloadCache: Cache? = null
    var playerCache: Cache? = null

    private val ringBuffer = RingBuffer()
    private var mediaSession: MediaSession? = null

    override fun onCreate() {
        super.onCreate()
        downloadCache = downloadCache(this)
        playerCache = playerCache(this)
        val audioSink = DefaultAudioSink.Builder(this).build()
        val player = ExoPlayer.Builder(this, PlaybackRenderersFactory(this, audioSink))
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory()))
            .setAudioAttributes(
                AudioAttributes.Builder().setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC).build(), true
            )
            .setHandleAudioBecomingNoisy(true)
            .build()
        applyPlayMode(player, AppStore(this).playMusicMode)
        mediaSession = MediaSession.Builder(this, player).setCallback(SessionCallback()).build()
        setMediaNotificationProvider(PlaybackNotificationProvider(this))
    }

    private fun dataSourceFactory(): DataSource.Factory {
        val fromPlayerCache = CacheDataSource.Factory()
            .setCache(playerCache!!)
            .setUpstreamDataSourceFactory(DefaultDataSource.Factory(this))
        // Downloads are written by the download manager only: playback just reads them.
        val fromDownloads = CacheDataSource.Factory()
            .setCache(downloadCache!!)
            .setUpstreamDataSourceFactory(fromPlayerCache)
            .setCacheWriteDataSinkFactory(null)
        return ResolvingDataSource.Factory(fromDownloads, PlaybackDataSpecResolver(this, ringBuffer))
    }

    /** Items the app sends by media id (a catalogue video id) play from the resolved stream. */
    private class SessionCallback : MediaSession.Callback {
        override fun onAddMediaItems(
            mediaSession: MediaSession,
            controller: MediaSession.ControllerInfo,
            mediaItems: MutableList<MediaItem>
        ): ListenableFuture<MutableList<MediaItem>> =
            Futures.immediateFuture(mediaItems.mapTo(ArrayList()) { item ->
                if (item.localConfiguration != null) item
                else item.buildUpon().setUri(item.mediaId).setCustomCacheKey(item.mediaId).build()
            })
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = mediaSession

    override fun onDestroy() {
        mediaSession?.run {
            player.release()
            release()
        }
        mediaSession = null
        super.onDestroy()
    }

    companion object {
        private val caches = HashMap<String, SimpleCache>()

        /** One cache per folder in the process (a folder can have one SimpleCache only). */
        @Synchronized
        private fun cache(context: Context, dir: String, evictor: () -> androidx.media3.datasource.cache.CacheEvictor): SimpleCache {
            val folder = File(context.filesDir, dir)
            return caches.getOrPut(folder.absolutePath) {
                SimpleCache(folder, evictor(), StandaloneDatabaseProvider(context))
            }
        }

        /** The downloaded songs, kept until removed; shared with the download manager. */
        fun downloadCache(context: Context): SimpleCache = cache(context, "download", ::NoOpCacheEvictor)

        /** What the player streamed, at most 512 MiB; settings' clear cache empties its folder. */
        fun playerCache(context: Context): SimpleCache =
            cache(context, "PlayerOO") { LeastRecentlyUsedCacheEvictor(512L * 1024 * 1024) }

        /** Mode 0 repeats the queue in order, 1 the current song, 2 the queue shuffled. */
        fun applyPlayMode(player: Player, mode: Int) {
            player.repeatMode = if (mode == 1) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_ALL
            player.shuffleModeEnabled = mode == 2
        }
    }
}
