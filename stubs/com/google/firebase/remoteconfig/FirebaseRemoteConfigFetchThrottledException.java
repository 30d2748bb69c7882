// Stand-in for Firebase Remote Config's FirebaseRemoteConfigFetchThrottledException: a fetch the
// backend refused for too many requests.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigFetchThrottledException extends FirebaseRemoteConfigException {
    public FirebaseRemoteConfigFetchThrottledException(String message) {
        super(message, Code.UNKNOWN);
    }
}
