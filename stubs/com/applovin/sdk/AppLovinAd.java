// Stand-in for AppLovin's AppLovinAd (com.applovin:applovin-sdk, not served here), as the merged
// runnables in app/callbacks name it.
package com.applovin.sdk;

public interface AppLovinAd {
}
