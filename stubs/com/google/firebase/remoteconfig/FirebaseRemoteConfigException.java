// Stand-in for Firebase Remote Config's FirebaseRemoteConfigException.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigException extends Exception {
    /**
     * Only two codes here, where Firebase's enum has five, so CONFIG_UPDATE_UNAVAILABLE sits at
     * ordinal 1 here, not 4.
     */
    public enum Code { UNKNOWN, CONFIG_UPDATE_UNAVAILABLE }

    private final Code code;

    public FirebaseRemoteConfigException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public Code getCode() { return code; }
}
