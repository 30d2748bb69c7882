// Stand-in for AppLovin MAX's banner view MaxAdView (com.applovin:applovin-sdk, not served here),
// with the one member the merged runnables in app/callbacks call. No banner is ever loaded here.
package com.applovin.mediation.ads;

public class MaxAdView {
    private boolean destroyed;

    public void destroy() {
        destroyed = true;
    }
}
