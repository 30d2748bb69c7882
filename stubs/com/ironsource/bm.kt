// Stand-in for the ironSource SDK (not served here): the ad-source type the merged loader task
// ads/AdLoadTask hands to the ad loaders. The app loads no ironSource ads.
package com.ironsource

class bm
