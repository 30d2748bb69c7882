/*
 * Runnable that passes one ad source to one of three static loader entry points, chosen by the
 * kind fixed at construction, so the load can be queued and run later on whatever thread runs it.
 */
package ads;

import com.ironsource.bm;
import com.unity3d.ironsourceads.banner.BannerAdLoader;
import com.unity3d.ironsourceads.interstitial.InterstitialAdLoader;
import com.unity3d.ironsourceads.rewarded.RewardedAdLoader;

public final class AdLoadTask implements Runnable {
    public final bm adSource;
    public final int kind;

    public AdLoadTask(bm adSource, int kind) {
        this.kind = kind;
        this.adSource = adSource;
    }

    // 0: banner, 1: interstitial, anything else: rewarded
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BannerAdLoader.b(adSource);
                return;
            case 1:
                InterstitialAdLoader.b(adSource);
                return;
            default:
                // Negative kinds and kinds above 1 also land here.
                RewardedAdLoader.b(adSource);
                return;
        }
    }

}
