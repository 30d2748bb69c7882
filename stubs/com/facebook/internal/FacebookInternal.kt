// Stand-in for Facebook SDK internals (com.facebook.android:facebook-core, not served here): only the
// types and members the merged dispatchers in app/callbacks call, under the names they use.
package com.facebook.internal

class ImageResponse

class ImageRequest {
    interface Callback { fun h(response: ImageResponse?) }
}

class FetchedAppSettings(val h: Boolean)

class PlatformServiceClient {
    interface CompletedListener
}
