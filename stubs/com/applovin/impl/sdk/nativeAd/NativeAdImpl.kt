// Stand-in for AppLovin SDK native ad internals (com.applovin:applovin-sdk, not served here), as the
// merged runnables in app/callbacks name them. No SDK work here.
package com.applovin.impl.sdk.nativeAd

class AppLovinNativeAdImpl
class b { companion object { fun e(x: b, ad: AppLovinNativeAdImpl) {} } }
