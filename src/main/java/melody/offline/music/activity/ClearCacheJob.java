/*
 * Coroutine body launched by the settings screen: invoke deletes the player files synchronously,
 * then toasts, so the message appears only after deletion finishes; it never suspends and returns
 * Unit.
 */
package melody.offline.music.activity;

import android.widget.Toast;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import melody.offline.music.R;

/** The clear-cache work the settings' confirm button launches: empties the player files. */
final class ClearCacheJob implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final SettingsActivity activity;

    /**
     * The completion argument is accepted but not stored; invoke gets its own.
     */
    ClearCacheJob(SettingsActivity activity, Continuation<? super Unit> completion) {
        this.activity = activity;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        new ClearPlayerFilesTask(activity).run();
        Toast.makeText(activity, R.string.cache_cleared, Toast.LENGTH_SHORT).show();
        return Unit.INSTANCE;
    }
}
