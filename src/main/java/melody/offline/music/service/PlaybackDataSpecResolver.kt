/*
 * Decides, before each media request loads, where a keyed track's bytes come from. The request is
 * left as is when the download cache or player cache already holds bytes at its position.
 * Otherwise its key is matched against the shared ring buffer of resolved URLs. If no match is
 * found, the URL is fetched synchronously and the buffer is searched again.
 */
package melody.offline.music.service

import android.net.Uri
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.ResolvingDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import melody.offline.music.util.LogTag
import melody.offline.music.util.RingBuffer

internal class PlaybackDataSpecResolver(
    @JvmField val playbackService: PlaybackService,
    @JvmField val ringBuffer: RingBuffer
) : ResolvingDataSource.Resolver {
    override fun resolveDataSpec(dataSpec: DataSpec): DataSpec {
        val playbackUrl: Uri
        // The key is used as the video id for the cache and URL lookups; a spec without one (a
        // local file or asset) plays as it is.
        val videoId = dataSpec.key ?: return dataSpec

        LogTag.log(
            playbackService.tag,
            "playbackService videoId-> $videoId"
        )
        // A negative length (unset) becomes 1, so the download cache check only asks whether the
        // single byte at the position is cached.
        val length = if (dataSpec.length >= 0) dataSpec.length else 1

        if (playbackService.downloadCache!!.isCached(videoId, dataSpec.position, length)) {
            LogTag.log(
                playbackService.tag,
                "playbackService downloadCache contains data for $videoId at position ${dataSpec.position}"
            )
            return dataSpec
        } else if (playbackService.playerCache!!.isCached(
                videoId,
                dataSpec.position,
                524288L
            )
        ) {
            // A player cache hit needs a fixed 524288-byte span from the position to be cached,
            // whatever length was requested.
            LogTag.log(
                playbackService.tag,
                "playbackService playerCache contains data for $videoId at position ${dataSpec.position}"
            )
            return dataSpec
        } else {
            // Only the first two ring buffer slots are checked before falling back to a fetch.
            if (videoId == ringBuffer.items.getOrNull(0)?.first) {
                playbackUrl = ringBuffer.items.getOrNull(0)!!.second
                return dataSpec.withUri(playbackUrl)
            } else if (videoId == ringBuffer.items.getOrNull(1)?.first) {
                playbackUrl = ringBuffer.items.getOrNull(1)!!.second
                return dataSpec.withUri(playbackUrl)
            } else {
                // No resolved URL yet: fetch it (on the loader's thread), then play from it
                runBlocking(Dispatchers.IO) {
                    fetchPlayback(playbackService, videoId, ringBuffer, dataSpec)
                }
                // After the fetch, every buffer entry is searched; with no match, control falls
                // through and the unchanged spec is returned.
                ringBuffer.items.firstOrNull { it?.first == videoId }?.let { return dataSpec.withUri(it.second) }
            }
        }
        return dataSpec
    }
}
