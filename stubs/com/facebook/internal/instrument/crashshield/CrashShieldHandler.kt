// Stand-in for the Facebook SDK's crash shield (com.facebook.android:facebook-core, not served here):
// a class or object that threw is remembered, and is reported as disabled from then on.
package com.facebook.internal.instrument.crashshield

import java.util.Collections
import java.util.IdentityHashMap

object CrashShieldHandler {
    private val crashed = Collections.newSetFromMap(IdentityHashMap<Any, Boolean>())

    fun a(o: Any, t: Throwable) { synchronized(crashed) { crashed.add(o) } }
    fun b(o: Any): Boolean = synchronized(crashed) { o in crashed }
}
