// Stand-in for AppLovin SDK internals (com.applovin:applovin-sdk, not served here): the callback
// type the merged CallbackDispatcher implements and the member it forwards to. No SDK work here.
package com.applovin.impl.sdk

class c {
    class a
    interface b { fun a(info: a?) }
}

class d { companion object { fun b(x: d, info: c.a?) {} } }
