// Stand-in for InMobi's ad configuration (com.inmobi:inmobi-ads, not served here), as the merged
// runnables in app/callbacks name it.
package com.inmobi.commons.core.configs

class AdConfig {
    class WebAssetCacheConfig
}
