// Stand-in for the Vungle SDK preference file (com.vungle:vungle-ads, not served here), with the
// member the merged runnables in app/callbacks call: the values go into its map.
package com.vungle.ads.internal.persistence

class FilePreferences {
    val values = HashMap<String, Any>()

    companion object {
        fun a(x: FilePreferences, map: HashMap<String, Any>) {
            x.values.putAll(map)
        }
    }
}
