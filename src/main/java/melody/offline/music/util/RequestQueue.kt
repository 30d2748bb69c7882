package melody.offline.music.util

import kotlinx.coroutines.channels.Channel

/**
 * A screen's queue of requests: clicks post without suspending ([send]), the screen's loop takes
 * them in order ([receive]).
 */
class RequestQueue<T> {
    private val channel = Channel<T>(Channel.UNLIMITED)
    fun send(request: T): Boolean = channel.trySend(request).isSuccess
    suspend fun receive(): T = channel.receive()
}
