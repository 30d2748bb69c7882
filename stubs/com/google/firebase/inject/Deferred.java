// Stand-in for Firebase's deferred dependency (com.google.firebase:firebase-components, not served
// here): the handler called once the dependency is available, under the member name the merged
// CallbackDispatcher implements.
package com.google.firebase.inject;

public interface Deferred<T> {
    interface DeferredHandler<T> {
        void f(Provider<T> provider);
    }
}
