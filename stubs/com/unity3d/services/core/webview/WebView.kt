// Stand-in for Unity Ads' internal web view (com.unity3d.ads:unity-ads, not served here), with the
// inset member the merged CallbackDispatcher calls: the insets go on unchanged.
package com.unity3d.services.core.webview

import android.view.View
import androidx.core.view.WindowInsetsCompat

class WebView {
    companion object {
        fun a(x: WebView, view: View?, insets: WindowInsetsCompat): WindowInsetsCompat = insets
    }
}
