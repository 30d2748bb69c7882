// Stand-in for AppLovin SDK network internals (com.applovin:applovin-sdk, not served here), as the
// merged runnables in app/callbacks name them. No postback is sent from here.
package com.applovin.impl.sdk.network

import com.applovin.sdk.AppLovinPostbackListener

class d
class e
class b { companion object { fun e(x: b, request: d, listener: AppLovinPostbackListener) {} } }
