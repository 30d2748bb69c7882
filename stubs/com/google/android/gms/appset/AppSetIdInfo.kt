// Stand-in for Google Play services' AppSetIdInfo (play-services-appset, not served here), as the
// merged CallbackDispatcher names it: an app-set id and its scope.
package com.google.android.gms.appset

class AppSetIdInfo(val id: String, val scope: Int)
