// Stand-in for the Facebook login SDK (com.facebook.android:facebook-login, not served here): the
// custom-tab login handler members the merged TaskRunnable calls. No login happens here: the
// handler keeps the last result it was given.
package com.facebook.login

import android.os.Bundle
import com.facebook.FacebookException

class LoginClient {
    class Request
}

class CustomTabLoginMethodHandler {
    var result: Bundle? = null
    var error: FacebookException? = null

    fun l(request: LoginClient.Request, values: Bundle?) {}
    fun u(request: LoginClient.Request, values: Bundle?, error: FacebookException?) {
        result = values
        this.error = error
    }
}
