// Stand-in for Unity Ads' app-set-id source (com.unity3d.ads:unity-ads, not served here), with the
// member the merged CallbackDispatcher calls on success: the id goes to the waiting callback.
package com.unity3d.ads.core.data.datasource

import com.google.android.gms.appset.AppSetIdInfo

class AndroidAppSetIdDataSource {
    companion object {
        fun a(callback: Function1<AppSetIdInfo?, Unit>, result: Any?) {
            callback(result as AppSetIdInfo?)
        }
    }
}
