// Stand-in for AppLovin SDK ad internals (com.applovin:applovin-sdk, not served here), as the merged
// dispatchers in app/callbacks name them. No SDK work here.
package com.applovin.impl.sdk.ad

import com.applovin.impl.y4

class e
class b { companion object { fun a(x: e, y: y4): Any? = null } }
