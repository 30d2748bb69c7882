// Stand-in for the Facebook SDK's app-event queue (com.facebook.android:facebook-core, not served
// here), with the members the merged runnables in app/callbacks call. Events are kept per app id in
// memory; a flush hands them to no server (there is none here) and empties the queue.
package com.facebook.appevents

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

class AccessTokenAppIdPair
class AppEvent
enum class FlushReason { EXPLICIT, TIMER, EVENT_THRESHOLD }

class SessionEventsState {
    val events = ArrayList<AppEvent>()
    fun a(event: AppEvent) { events.add(event) }
}

class AppEventCollection {
    private val states = HashMap<AccessTokenAppIdPair, SessionEventsState>()
    fun d(pair: AccessTokenAppIdPair): SessionEventsState? = states.getOrPut(pair) { SessionEventsState() }
    fun c(): Int = states.values.sumOf { it.events.size }
    fun clear() = states.clear()
}

object AppEventQueue {
    val a = AppEventCollection()
    val b: ScheduledExecutorService by lazy { Executors.newSingleThreadScheduledExecutor() }
    var c: ScheduledFuture<*>? = null
    val d = Runnable { c = null; d(FlushReason.TIMER) }
    fun d(reason: FlushReason) { synchronized(a) { a.clear() } }
}

object AppEventStore {
    val stored = HashMap<AccessTokenAppIdPair, SessionEventsState>()
    fun a(pair: AccessTokenAppIdPair, state: SessionEventsState) { stored[pair] = state }
}

class AppEventsLogger {
    enum class FlushBehavior { AUTO, EXPLICIT_ONLY }
}

class AppEventsLoggerImpl {
    companion object { fun c(): AppEventsLogger.FlushBehavior = AppEventsLogger.FlushBehavior.AUTO }
}
