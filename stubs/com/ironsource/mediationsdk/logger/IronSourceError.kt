// Stand-in for the ironSource SDK's error type (not served here), as app/callbacks names it.
package com.ironsource.mediationsdk.logger

class IronSourceError
