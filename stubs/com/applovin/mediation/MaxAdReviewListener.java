// Stand-in for AppLovin MAX's MaxAdReviewListener (com.applovin:applovin-sdk, not served here), as
// the merged runnables in app/callbacks name it.
package com.applovin.mediation;

public interface MaxAdReviewListener {
}
