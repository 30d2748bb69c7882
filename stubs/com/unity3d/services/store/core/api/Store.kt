// Stand-in for Unity Ads' store bridge (com.unity3d.ads:unity-ads, not served here), with the member
// the merged runnables in app/callbacks call. No store is bridged here.
package com.unity3d.services.store.core.api

class Store {
    companion object { fun a(operationId: Int, message: String) {} }
}
