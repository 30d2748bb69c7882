/*
 * Choreographer frame callback; reading the two static dispatcher fields forces their classes to
 * initialize before the callback ends.
 */
package dispatch;

import android.view.Choreographer;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.android.HandlerDispatcherKt;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.scheduling.DefaultScheduler;

public final class FrameCallbackStub implements Choreographer.FrameCallback {

    @Override
    public final void doFrame(long frameTimeNanos) {
        // Touches the dispatcher statics, then always fails.
        DefaultScheduler defaultScheduler = DefaultScheduler.INSTANCE;
        MainCoroutineDispatcher mainDispatcher = MainDispatcherLoader.dispatcher;
        // Throwing null raises a NullPointerException in the frame callback.
        throw null;
    }

}
