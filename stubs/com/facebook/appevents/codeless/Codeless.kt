// Stand-in for the Facebook SDK's codeless event setup (com.facebook.android:facebook-core, not
// served here), with the members the merged TaggedCallback reads and sets.
package com.facebook.appevents.codeless

object CodelessManager {
    val a: CodelessManager get() = this
    var h = false
}

class ViewIndexingTrigger {
    interface OnShakeListener { fun b() }
}
