// Stand-in for Google's datatransport runtime (not served here): a section run under the event
// store's guard, as the merged callbacks in app/ implement it.
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
    interface CriticalSection<T> {
        T execute();
    }
}
