// Stand-in for Google's datatransport runtime (not served here): why an event was dropped, as the
// merged TaggedCallback names it.
package com.google.android.datatransport.runtime.firebase.transport

class LogEventDropped {
    enum class Reason { REASON_UNKNOWN, MESSAGE_TOO_OLD, CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD, SERVER_ERROR }
}
