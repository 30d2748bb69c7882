// Stand-in for the Facebook SDK core (com.facebook.android:facebook-core, not served here): only the
// types and members that the merged dispatchers in app/callbacks call, under the names they use. The
// SDK is never initialised here: codeless setup is off.
package com.facebook

open class FacebookException(message: String? = null) : RuntimeException(message)

class GraphResponse

class GraphRequest {
    interface Callback { fun a(response: GraphResponse) }
}

class GraphRequestBatch {
    val d = ArrayList<Callback>()

    interface Callback { fun a(batch: GraphRequestBatch) }
    interface OnProgressCallback { fun b() }
}

object FacebookSdk {
    fun d(): Boolean = false
}
