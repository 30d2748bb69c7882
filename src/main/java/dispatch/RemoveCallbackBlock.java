package dispatch;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.android.HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1;

public final class RemoveCallbackBlock implements Function1 {

    public final HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1 block;
    public final HandlerContext handler;

    public RemoveCallbackBlock(HandlerContext handler, HandlerContext$scheduleResumeAfterDelay$$inlined$Runnable$1 block) {
        this.handler = handler;
        this.block = block;
    }

    @Override
    public final Object invoke(Object cause) {
        Throwable th = (Throwable) cause;
        Handler handler = this.handler.b;
        Runnable runnable = this.block;
        handler.removeCallbacks(runnable);
        return Unit.INSTANCE;
    }

}
