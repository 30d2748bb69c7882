// Stand-in for Firebase Remote Config's FirebaseRemoteConfigServerException (not served here): a
// request the backend answered with an error status, in the form the merged TaggedCallback builds.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigServerException extends FirebaseRemoteConfigException {
    private final int httpStatusCode;

    public FirebaseRemoteConfigServerException(int httpStatusCode, String message, int code) {
        super(message, Code.values()[code]);
        this.httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() { return httpStatusCode; }
}
