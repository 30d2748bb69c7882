// Stand-in for Firebase components (not served here): a component type with its qualifier, as the
// merged CallbackDispatcher names it.
package com.google.firebase.components;

public final class Qualified<T> {
    public final Class<?> qualifier;
    public final Class<T> type;

    public Qualified(Class<?> qualifier, Class<T> type) {
        this.qualifier = qualifier;
        this.type = type;
    }
}
