/*
 * Playback error reported with the remote error code, carrying a message and no cause.
 */
package melody.offline.music.service

import androidx.annotation.OptIn
import androidx.media3.common.PlaybackException
import androidx.media3.common.util.UnstableApi

@OptIn(markerClass = [UnstableApi::class])
class VideoIdMismatchException(message: String) : PlaybackException(message, null, ERROR_CODE_REMOTE_ERROR)
