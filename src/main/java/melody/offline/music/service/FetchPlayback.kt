package melody.offline.music.service

import android.net.Uri
import androidx.media3.datasource.DataSpec
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.requests.audioUrl
import melody.offline.music.innertube.requests.player
import melody.offline.music.util.LogTag
import melody.offline.music.util.RingBuffer

/**
 * Asks the catalogue for the stream of [videoId], keeps it in [ringBuffer] and gives [dataSpec]
 * pointed at it. A song the catalogue won't play throws [UnplayableException], an answer for
 * another song [VideoIdMismatchException]; a failed request throws its error.
 */
suspend fun fetchPlayback(
    playbackService: PlaybackService,
    videoId: String,
    ringBuffer: RingBuffer,
    dataSpec: DataSpec
): DataSpec {
    val response = Innertube.player(videoId)?.getOrThrow()
        ?: throw UnplayableException("The request for $videoId was cancelled")
    if (response.playabilityStatus?.status != "OK") {
        throw UnplayableException(response.playabilityStatus?.reason ?: "$videoId can't be played")
    }
    if (response.videoDetails?.videoId != videoId) {
        throw VideoIdMismatchException("Asked for $videoId, got ${response.videoDetails?.videoId}")
    }
    val url = Uri.parse(response.audioUrl() ?: throw UnplayableException("$videoId has no audio stream"))
    LogTag.log(playbackService.tag, "playbackService resolved $videoId")
    ringBuffer.append(videoId to url)
    return dataSpec.withUri(url)
}
