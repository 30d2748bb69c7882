// Stand-in for Firebase Remote Config's interop interface (not served here): where Crashlytics
// registers its listener, under the member name the merged CallbackDispatcher calls.
package com.google.firebase.remoteconfig.interop

import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener

interface FirebaseRemoteConfigInterop {
    fun a(listener: CrashlyticsRemoteConfigListener)
}
