package com.zenredex.apex.ok.google.adlibrary.inst

/**
 * Has no members, so an instance carries no state or behavior.
 */
class LOLAdsInstDispatcher {
}
