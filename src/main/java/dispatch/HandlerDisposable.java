/*
 * Handle whose dispose removes any still-pending posts of its runnable from its handler, so a
 * scheduled block that has not yet run is cancelled.
 */
package dispatch;

import android.os.Handler;

import kotlinx.coroutines.DisposableHandle;

public final class HandlerDisposable implements DisposableHandle {
    public final Runnable block;
    public final Handler handler;

    public HandlerDisposable(Handler handler, Runnable block) {
        this.handler = handler;
        this.block = block;
    }

    @Override
    public final void dispose() {
        handler.removeCallbacks(block);
    }

}
