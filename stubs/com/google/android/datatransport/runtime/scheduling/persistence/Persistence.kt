// Stand-in for Google's datatransport event store (not served here): the members the merged
// callbacks in app/ call, under the names they use. Events and drop counts are kept in memory.
package com.google.android.datatransport.runtime.scheduling.persistence

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped

class EventStore {
    val contexts = ArrayList<Any?>()
    val events = ArrayList<Any?>()

    /** Removes expired events: here every event counts as fresh, so none goes. */
    fun B(): Int = 0
    fun C(done: Iterable<Any?>) { events.removeAll(done.toSet()) }
    fun L(): Iterable<Any?> = ArrayList(contexts)
}

class ClientHealthMetricsStore {
    val dropped = HashMap<Pair<String?, LogEventDropped.Reason>, Long>()

    fun d() = dropped.clear()
    fun h(): Map<Pair<String?, LogEventDropped.Reason>, Long> = HashMap(dropped)
    fun i(count: Long, reason: LogEventDropped.Reason, logSource: String?) {
        dropped.merge(logSource to reason, count, Long::plus)
    }
}
