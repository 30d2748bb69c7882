// Stand-in for Firebase components (com.google.firebase:firebase-components, not served here): the
// container a component factory builds from, as the merged callbacks in app/ name it.
package com.google.firebase.components;

public interface ComponentContainer {
}
