// Stand-in for an AppLovin SDK image helper (com.applovin:applovin-sdk, not served here), as the
// merged runnables in app/callbacks call it: puts the bitmap on the view.
package com.applovin.impl.sdk.utils

import android.graphics.Bitmap
import android.widget.ImageView

class ImageViewUtils {
    companion object {
        fun b(view: ImageView, bitmap: Bitmap) = view.setImageBitmap(bitmap)
    }
}
