// Stand-in for Google's datatransport job scheduling (not served here): the uploader and work
// initializer members the merged callbacks in app/ read. The scheduler keeps what it was asked to
// schedule; there is no backend to upload to.
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore

class WorkScheduler {
    val scheduled = ArrayList<Pair<Any?, Int>>()
    fun a(context: Any?, attempt: Int) { scheduled.add(context to attempt) }
}

class Uploader(@JvmField val c: EventStore, @JvmField val i: ClientHealthMetricsStore)

class WorkInitializer(@JvmField val b: EventStore, @JvmField val c: WorkScheduler)
