// Stand-in for the Facebook SDK's on-device model classes (com.facebook.android:facebook-core, not
// served here), with the members the merged callbacks in app/ use to load model weights. A tensor
// holds the floats its shape asks for; a model keeps its weights. No rule file is downloaded here
// (there is no server), so a task handler's download never calls back.
package com.facebook.appevents.ml

import com.facebook.appevents.internal.FileDownloadTask
import java.io.File

class MTensor(val shape: IntArray) {
    val c = FloatArray(shape.fold(1) { n, d -> n * d })
}

class Model(val weights: Map<String, MTensor>) {
    companion object {
        /** Renames of stored weight keys: none are known here. */
        val m: Map<String, String> = emptyMap()
    }
}

class Utils

class ModelManager {
    class TaskHandler(val a: String, val c: String?, val d: Int) {
        var f: File? = null
        var g: Model? = null
        var h: Runnable? = null

        companion object {
            fun b(url: String?, name: String, callback: FileDownloadTask.Callback) {}
        }
    }
}
