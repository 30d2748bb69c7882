// Stand-in for InMobi's unified id service (com.inmobi:inmobi-ads, not served here), with the members
// the merged runnables in app/callbacks call. The app pushes no user data to InMobi.
package com.inmobi.unifiedId

interface InMobiUnifiedIdInterface

class InMobiUserDataModel

class InMobiUnifiedIdService {
    companion object {
        fun a(data: InMobiUserDataModel) {}
        fun b(listener: InMobiUnifiedIdInterface) {}
    }
}
