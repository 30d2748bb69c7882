// Stand-in for InMobi's ad request status (com.inmobi:inmobi-ads, not served here), as the merged
// runnables in app/callbacks name it.
package com.inmobi.ads

class InMobiAdRequestStatus
