/*
 * One-argument callback that cancels the runnable's pending posts on the handler and returns Unit.
 */
package dispatch;

import android.os.Handler;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;


public final class RemoveCallbackBlock implements Function1 {

    public final Runnable block;
    public final Handler handler;

    public RemoveCallbackBlock(Handler handler, Runnable block) {
        this.handler = handler;
        this.block = block;
    }

    @Override
    public final Object invoke(Object cause) {
        // A null cause casts fine; a non-Throwable argument throws ClassCastException before the
        // removal.
        Throwable th = (Throwable) cause;
        handler.removeCallbacks(block);
        return Unit.INSTANCE;
    }

}
