// Stand-in for the Facebook SDK's file download callback (com.facebook.android:facebook-core, not
// served here), as the merged callbacks in app/ implement it.
package com.facebook.appevents.internal

import java.io.File

class FileDownloadTask {
    interface Callback { fun a(file: File) }
}
