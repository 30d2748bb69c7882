// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue (see FirebaseRemoteConfig).
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    String asString();

    long asLong();

    boolean asBoolean();
}
