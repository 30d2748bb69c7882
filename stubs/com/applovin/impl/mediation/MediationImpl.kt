// Stand-in for AppLovin SDK mediation internals (com.applovin:applovin-sdk, not served here), as the
// merged runnables in app/callbacks name them.
package com.applovin.impl.mediation

class d { class b }
