/*
 * Confirm button of the settings dialog. It starts the ClearCacheJob coroutine in the activity's
 * lifecycle scope and dismisses the dialog right away, without waiting for the job.
 */
package melody.offline.music.activity;

import android.content.DialogInterface;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class SettingsConfirmListener implements DialogInterface.OnClickListener {

    public final SettingsActivity activity;

    public SettingsConfirmListener(
            SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        SettingsActivity activity = this.activity;
        // The lifecycle scope cancels the job when the activity is destroyed, and default start
        // schedules it immediately.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ClearCacheJob(activity, null));
        dialogInterface.dismiss();
    }
}
