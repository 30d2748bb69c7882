// Stand-in for Firebase Remote Config's component registrar (not served here), with the factory
// member the merged CallbackDispatcher calls: the component it builds is the Remote Config instance.
package com.google.firebase.remoteconfig;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;

public final class RemoteConfigRegistrar {
    public static Object a(Qualified<?> executor, ComponentContainer container) {
        return FirebaseRemoteConfig.getInstance();
    }
}
