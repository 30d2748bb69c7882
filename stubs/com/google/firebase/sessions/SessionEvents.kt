// Stand-in for Firebase Sessions (com.google.firebase:firebase-sessions, not served here): the event
// and its encoder as the merged CallbackDispatcher uses them. An event is encoded as JSON.
package com.google.firebase.sessions

import org.json.JSONObject

class SessionEvent(val eventType: String, val sessionId: String)

object SessionEvents {
    val SESSION_EVENT_ENCODER = Encoder()

    class Encoder {
        fun encode(event: SessionEvent): String =
            JSONObject().put("event_type", event.eventType).put("session_id", event.sessionId).toString()
    }
}
