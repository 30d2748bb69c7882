// Stand-in for AdMob's RewardItem (play-services-ads, not served here), as the merged TaggedCallback
// names it.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
