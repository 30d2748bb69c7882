// Stand-in for a Unity Ads internal web view container (com.unity3d.ads:unity-ads, not served here),
// with the inset member the merged CallbackDispatcher calls: the insets go on unchanged.
package com.unity3d.ads.adplayer

import android.view.View
import androidx.core.view.WindowInsetsCompat

class AndroidWebViewContainer {
    companion object {
        fun b(x: AndroidWebViewContainer, view: View?, insets: WindowInsetsCompat): WindowInsetsCompat = insets
    }
}
