package dispatch;

import android.os.Handler;

import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.android.HandlerContext;

public final class HandlerDisposable implements DisposableHandle {
    public final Runnable block;
    public final HandlerContext handler;

    public HandlerDisposable(HandlerContext handler, Runnable block) {
        this.handler = handler;
        this.block = block;
    }

    @Override
    public final void dispose() {
        Handler handler = this.handler.b;
        Runnable runnable = this.block;
        handler.removeCallbacks(runnable);
    }

}
