package melody.offline.music.fragment

import kotlinx.coroutines.channels.Channel

/**
 * A tab's queue of requests: clicks post them without suspending ([send]), the tab's loop takes
 * them in order ([receive]).
 */
class Requests<T> {
    private val channel = Channel<T>(Channel.UNLIMITED)

    fun send(request: T) {
        channel.trySend(request)
    }

    suspend fun receive(): T = channel.receive()
}
