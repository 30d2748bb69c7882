// Stand-in for Firebase components (not served here): a factory that builds a component from the
// container, under the member name the merged callbacks in app/ implement and call.
package com.google.firebase.components;

public interface ComponentFactory<T> {
    T d(ComponentContainer container);
}
