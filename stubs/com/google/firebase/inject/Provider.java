// Stand-in for Firebase's injection provider (com.google.firebase:firebase-components, not served
// here), as the merged CallbackDispatcher reads it.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
