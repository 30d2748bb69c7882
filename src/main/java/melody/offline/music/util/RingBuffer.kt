package melody.offline.music.util

import android.net.Uri

/**
 * The last [size] resolved stream URLs, each with its video id. [append] overwrites the oldest
 * slot; [items] lists the slots in place order, empty ones as null.
 */
class RingBuffer(val size: Int = 2) {
    private val slots = arrayOfNulls<Pair<String, Uri>>(size)
    private var next = 0

    val items: List<Pair<String, Uri>?>
        @Synchronized get() = slots.toList()

    @Synchronized
    fun append(item: Pair<String, Uri>) {
        slots[next] = item
        next = (next + 1) % size
    }
}
