package melody.offline.music.service

import android.net.Uri
import androidx.media3.datasource.DataSpec
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.requests.audioUrl
import melody.offline.music.innertube.requests.player
import melody.offline.music.util.LogTag
import melody.offline.music.util.RingBuffer

/**
 * Asks the catalogue for the song's stream URL and keeps it in [ringBuffer], where
 * PlaybackDataSpecResolver finds it for the song's next read. A song the catalogue does not play
 * (UnplayableException) or an answer about another song (VideoIdMismatchException) leaves the
 * buffer as it was; the failure is logged, since the resolver runs this in the background.
 */
suspend fun fetchPlayback(service: PlaybackService, videoId: String, ringBuffer: RingBuffer, dataSpec: DataSpec) {
    runCatching {
        val response = Innertube.player(videoId)?.getOrThrow() ?: return
        val status = response.playabilityStatus
        if (status?.status != "OK") throw UnplayableException(status?.reason ?: "$videoId does not play")
        val answered = response.videoDetails?.videoId
        if (answered != videoId) throw VideoIdMismatchException("asked for $videoId, answered for $answered")
        Uri.parse(response.audioUrl() ?: throw UnplayableException("$videoId has no audio stream"))
    }.onSuccess { url ->
        ringBuffer.append(videoId to url)
        LogTag.log(service.tag, "playbackService resolved $videoId at ${dataSpec.position} -> $url")
    }.onFailure { e ->
        LogTag.log(service.tag, "playbackService cannot resolve $videoId: $e")
    }
}
