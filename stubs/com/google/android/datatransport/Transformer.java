// Stand-in for Google's datatransport (com.google.android.datatransport:transport-api, not served
// here): an event payload transformer, as the merged CallbackDispatcher implements it.
package com.google.android.datatransport;

public interface Transformer<T, U> {
    U apply(T input);
}
