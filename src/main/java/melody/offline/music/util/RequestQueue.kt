package melody.offline.music.util

import kotlinx.coroutines.channels.Channel

/**
 * A screen's queue of requests: clicks post without suspending (under the names the listeners
 * use: [t], [request]), the screen's loop takes them in order ([receive]).
 */
class RequestQueue<T> {
    private val channel = Channel<T>(Channel.UNLIMITED)
    fun t(request: T): Boolean = channel.trySend(request).isSuccess
    fun request(request: T): Boolean = t(request)
    suspend fun receive(): T = channel.receive()
}
