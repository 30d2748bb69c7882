// Stand-in for Firebase components (not served here): a component and the factory that builds it,
// as the merged TaggedCallback reads it.
package com.google.firebase.components;

public final class Component {
    public final ComponentFactory<?> f;

    public Component(ComponentFactory<?> factory) {
        this.f = factory;
    }
}
