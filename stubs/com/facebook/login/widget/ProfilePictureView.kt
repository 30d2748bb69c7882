// Stand-in for the Facebook login SDK's profile picture view (not served here), with the internal
// member the merged CallbackDispatcher calls: it keeps the image response it is given.
package com.facebook.login.widget

import com.facebook.internal.ImageResponse

class ProfilePictureView {
    var response: ImageResponse? = null

    companion object {
        fun a(view: ProfilePictureView, response: ImageResponse?) { view.response = response }
    }
}
