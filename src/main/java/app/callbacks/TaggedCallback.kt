/*
 * Gathers several unrelated SDK callback interfaces into one object that holds two untyped
 * references, primary and secondary, and an integer kind. Each callback method casts primary and
 * secondary to the types it expects, then forwards to the matching SDK code, so the creator must
 * supply the pair that fits the interface the object will be called through. A mismatched pair
 * fails with ClassCastException only when that callback runs. The invoke, then(Task) and execute
 * methods pick a branch by kind. The object keeps no state of its own beyond these three read-only
 * fields.
 */
package app.callbacks

import android.os.Trace
import android.util.Log
import androidx.media3.common.AudioAttributes
import androidx.media3.common.FlagSet
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import com.applovin.mediation.adapters.GoogleMediationAdapter
import com.facebook.FacebookSdk
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.appevents.codeless.ViewIndexingTrigger
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.PlatformServiceClient
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigServerException
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import com.google.firebase.remoteconfig.internal.ConfigSharedPrefsClient
import melody.offline.music.activity.PrimaryActivity
import melody.offline.music.ads.GoogleMobileAdsConsentManager
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Date
import java.util.HashMap

/** Shared callback; [kind] selects which behaviour a callback method runs. */
class TaggedCallback(
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val kind: Int
) : ConsentInformation.OnConsentInfoUpdateSuccessListener,
    ListenerSet.Event<Any?>,
    OnUserEarnedRewardListener,
    ViewIndexingTrigger.OnShakeListener,
    PlatformServiceClient.CompletedListener,
    SynchronizationGuard.CriticalSection<Any?>,
    SuccessContinuation<Any?, Any?>,
    Continuation<Any?, Any?>,
    FileDownloadTask.Callback,
    ComponentFactory<Any?> {

    /**
     * The kind is always 9, which invoke() has no branch for. extra
     * is not stored.
     */
    constructor(eventTime: AnalyticsListener.EventTime, payload: Any?, extra: Long) :
        this(primary = eventTime, secondary = payload, kind = 9)

    /**
     * Runs when the UMP consent info update succeeds.
     */
    override fun onConsentInfoUpdateSuccess() {
        // Wraps the completion listener from secondary in a ConsentDismissListener.
        val dismissListener = ConsentDismissListener(
            secondary as GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener
        )
        // Passes that listener to UMP with the PrimaryActivity from primary; UMP loads and shows
        // the consent form only if one is required.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(
            primary as PrimaryActivity, dismissListener
        )
    }

    /**
     * Kinds 2, 3 and 5–8 each forward primary as EventTime and secondary cast to the matching type.
     * Other kinds do nothing.
     */
    override fun invoke(target: Any) {
        val value = secondary
        // The target is cast before kind is checked, so a non-AnalyticsListener target throws even
        // for a kind with no branch.
        val listener = target as AnalyticsListener
        when (kind) {
            2 -> listener.onPlaybackParametersChanged(primary as AnalyticsListener.EventTime, value as PlaybackParameters)
            3 -> listener.onTracksChanged(primary as AnalyticsListener.EventTime, value as Tracks)
            5 -> listener.onAudioAttributesChanged(primary as AnalyticsListener.EventTime, value as AudioAttributes)
            6 -> listener.onMetadata(primary as AnalyticsListener.EventTime, value as Metadata)
            7 -> listener.onPlayerError(primary as AnalyticsListener.EventTime, value as PlaybackException)
            8 -> {
                val eventTime = primary as AnalyticsListener.EventTime
                val videoSize = value as VideoSize
                listener.onVideoSizeChanged(eventTime, videoSize)
            }
        }
    }

    /**
     * Hands the earned RewardItem to GoogleMediationAdapter.a with the adapter from primary and
     * the String from secondary; both casts must hold or this throws.
     */
    override fun onUserEarnedReward(item: RewardItem) {
        GoogleMediationAdapter.a(primary as GoogleMediationAdapter, secondary as String, item)
    }

    /**
     * This runs only when the FetchedAppSettings is non-null, its h is true and FacebookSdk.d() is
     * true. It sets CodelessManager.h once.
     */
    override fun b() {
        val argument = secondary as String
        // When CrashShieldHandler.b returns true for the class, the whole body is skipped.
        if (!CrashShieldHandler.b(CodelessManager::class.java)) {
            val settings = primary as FetchedAppSettings?
            try {
                val enabled = settings != null && settings.h
                // Both conditions are evaluated before the branch, so FacebookSdk.d() is called
                // even when settings is null.
                val sdkFlag = FacebookSdk.d()
                if (enabled && sdkFlag) {
                    val managerInstance = CodelessManager.a
                    if (!CrashShieldHandler.b(managerInstance)) {
                        try {
                            if (!CodelessManager.h) {
                                CodelessManager.h = true
                            }
                        } catch (e: Throwable) {
                            // Failures in the flag update are reported against the manager
                            // instance, while the outer catch reports against the class, so each
                            // level sends errors to its own handler key.
                            CrashShieldHandler.a(managerInstance, e)
                        }
                    }
                }
            } catch (e: Throwable) {
                CrashShieldHandler.a(CodelessManager::class.java, e)
            }
        }
    }

    override fun d(container: ComponentContainer): Any? {
        val sectionName = primary as String
        val component = secondary as Component
        try {
            // The finally block ends the section even if the factory throws, which keeps
            // beginSection and endSection balanced on this thread.
            Trace.beginSection(sectionName)
            return component.f.d(container)
        } finally {
            Trace.endSection()
        }
    }

    override fun then(task: Task<Any?>): Any? {
        // Kind 17 chains the next fetch step, kind 18 records the fetch outcome, and every other
        // kind handles a real-time connection attempt.
        when (kind) {
            17 -> {
                val headers = secondary as HashMap<String, String>
                // Passes 0L and the custom headers from secondary; the task it returns becomes the
                // result of this step.
                return (primary as ConfigFetchHandler).b(task, 0L, headers)
            }

            18 -> {
                val fetchHandler = primary as ConfigFetchHandler
                val fetchTime = secondary as Date
                // On success, status -1 is stored with the fetch time from secondary in
                // milliseconds, e.g. a Date at 1000 ms after the epoch writes 1000 under
                // last_fetch_time_in_millis.
                if (task.isSuccessful) {
                    val prefsClient = fetchHandler.h
                    val lock = prefsClient.b
                    // Each preference write in this branch holds the lock from prefsClient.b, so
                    // concurrent writers to the same preferences run one at a time.
                    synchronized(lock) {
                        prefsClient.a.edit().putInt("last_fetch_status", -1)
                            .putLong("last_fetch_time_in_millis", fetchTime.time).apply()
                    }
                } else {
                    val exception = task.exception
                    // A failed task that carries no exception leaves the stored status unchanged.
                    if (exception != null) {
                        // A throttled fetch stores status 2; any other failure stores 1.
                        if (exception is FirebaseRemoteConfigFetchThrottledException) {
                            val prefsClient = fetchHandler.h
                            val lock = prefsClient.b
                            synchronized(lock) {
                                prefsClient.a.edit().putInt("last_fetch_status", 2).apply()
                            }
                        } else {
                            val prefsClient = fetchHandler.h
                            synchronized(prefsClient.b) { prefsClient.a.edit().putInt("last_fetch_status", 1).apply() }
                        }
                    }
                }
                // The original task is returned in every case, so later steps still see its
                // success or failure after the status is recorded.
                return task
            }

            else -> {
                val realtimeClient = primary as ConfigRealtimeHttpClient
                val connectionTask = secondary as Task<HttpURLConnection?>
                // statusCode stays null until a response code is read, which lets the catch blocks
                // tell a failure before any HTTP response from one after it.
                var statusCode: Int? = null
                var connection: HttpURLConnection? = null
                // failedFlag starts at 1 and is cleared only when a status code exists and
                // ConfigRealtimeHttpClient.d returns false for it.
                var failedFlag = 1
                var responseCode = 0
                try {
                    if (!connectionTask.isSuccessful) {
                        // A failed connection task becomes an IOException, so it takes the same
                        // catch path as a network error.
                        throw IOException(connectionTask.exception)
                    }
                    synchronized(realtimeClient) {
                        // Every write to realtimeClient.b here synchronizes on the client; it is
                        // set true here and reset to false on each path out of this branch.
                        realtimeClient.b = true
                    }
                    connection = connectionTask.result
                    responseCode = connection!!.responseCode
                    statusCode = responseCode
                    // Other status codes skip this block and are judged after the try block
                    // through ConfigRealtimeHttpClient.d.
                    if (responseCode == 200) {
                        synchronized(realtimeClient) {
                            realtimeClient.c = 8
                        }
                        realtimeClient.o.e(0, ConfigSharedPrefsClient.f)
                        realtimeClient.j(connection).c()
                    }
                } catch (e: IOException) {
                    // Both catch blocks repeat the same cleanup and the same choice between
                    // calling h and reporting through g; this IOException path then returns a
                    // completed task, while the Throwable path rethrows.
                    Log.d(
                        "FirebaseRemoteConfig",
                        "Exception connecting to real-time RC backend. Retrying the connection...",
                        e
                    )
                    ConfigRealtimeHttpClient.b(connection)
                    synchronized(realtimeClient) {
                        realtimeClient.b = false
                    }
                    // When no status code was read, for example because the connection task
                    // failed, failedFlag stays 1, so the client records the current time from n
                    // through k and then calls h.
                    if (statusCode != null) {
                        if (!ConfigRealtimeHttpClient.d(statusCode)) {
                            failedFlag = 0
                        }
                    }
                    if (failedFlag != 0) {
                        realtimeClient.k(Date(realtimeClient.n.currentTimeMillis()))
                    }
                    // statusCode!! is reached only when failedFlag is 0, and failedFlag is cleared
                    // only when statusCode is non-null, so the assertion holds.
                    if (failedFlag != 0 || statusCode!!.toInt() == 200) {
                        realtimeClient.h()
                    } else {
                        val message: String =
                            java.lang.String.format(
                                "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                                statusCode
                            )
                        // A 403 takes its message from ConfigRealtimeHttpClient.f over the error
                        // stream; any other code, e.g. 404 with d returning false, uses the
                        // formatted text ending in "HTTP status code: 404".
                        val errorMessage = if (statusCode!!.toInt() == 403) {
                            ConfigRealtimeHttpClient.f(connection?.errorStream)
                        } else {
                            message
                        }
                        val error = FirebaseRemoteConfigServerException(
                            statusCode!!.toInt(), errorMessage, 0
                        )
                        realtimeClient.g(error)
                        // Both outcomes of this path return a task already completed with null, so
                        // callers learn of the error only through g, not through the returned
                        // Task.
                        return Tasks.forResult<Any?>(null)
                    }
                    return Tasks.forResult<Any?>(null)
                } catch (e: Throwable) {
                    // Any other throwable goes through the same cleanup and decision, then is
                    // rethrown so the task returned by the continuation fails with it.
                    ConfigRealtimeHttpClient.b(connection)
                    synchronized(realtimeClient) {
                        realtimeClient.b = false
                    }
                    if (statusCode != null) {
                        if (!ConfigRealtimeHttpClient.d(statusCode)) {
                            failedFlag = 0
                        }
                    }
                    if (failedFlag != 0) {
                        realtimeClient.k(Date(realtimeClient.n.currentTimeMillis()))
                    }
                    if (failedFlag != 0 || statusCode!!.toInt() == 200) {
                        realtimeClient.h()
                    } else {
                        val message: String =
                            java.lang.String.format(
                                "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                                statusCode
                            )
                        val errorMessage = if (statusCode!!.toInt() == 403) {
                            ConfigRealtimeHttpClient.f(connection?.errorStream)
                        } else {
                            message
                        }
                        realtimeClient.g(FirebaseRemoteConfigServerException(statusCode!!.toInt(), errorMessage, 0))
                    }
                    throw e
                }
                // Reached only when nothing was thrown, so responseCode holds the code read from
                // the connection and is used directly instead of statusCode.
                ConfigRealtimeHttpClient.b(connection)
                synchronized(realtimeClient) {
                    realtimeClient.b = false
                }
                // If d returns true for the code, the current time is recorded through k before h
                // is called below.
                val failed = ConfigRealtimeHttpClient.d(responseCode)
                if (failed) {
                    realtimeClient.k(Date(realtimeClient.n.currentTimeMillis()))
                }
                // A 200, or any code for which d returns true, ends in h; every other code is
                // reported through g, and statusCode equals responseCode here, so the message
                // shows the same number.
                if (!failed && responseCode != 200) {
                    val message: String =
                        java.lang.String.format(
                            "Unable to connect to the server. Try again in a few minutes. HTTP status code: %d",
                            statusCode
                        )
                    val errorMessage = if (responseCode == 403) {
                        ConfigRealtimeHttpClient.f(connection!!.errorStream)
                    } else {
                        message
                    }
                    val error =
                        FirebaseRemoteConfigServerException(responseCode, errorMessage, 0)
                    realtimeClient.g(error)
                    return Tasks.forResult<Any?>(null)
                }
                realtimeClient.h()
                return Tasks.forResult<Any?>(null)
            }
        }
    }

    /**
     * The Void result of the previous step is ignored; only the container from secondary is used.
     */
    override fun then(result: Any?): Task<Any?> {
        val cacheClient = primary as ConfigCacheClient
        val container = secondary as ConfigContainer
        val ignored = result as Void?
        synchronized(cacheClient) {
            // Under the client's monitor, the cached task in c is replaced by one already
            // completed with the container, and a matching completed task is returned.
            cacheClient.c = Tasks.forResult<ConfigContainer?>(container)
        }
        return Tasks.forResult<Any?>(container)
    }

    override fun execute(): Any? {
        // Kind 14 passes secondary to Uploader.c.C; every other kind reads secondary as a map from
        // key to dropped-event count.
        when (kind) {
            14 -> {
                (primary as Uploader).c.C(secondary as Iterable<Nothing>)
            }

            else -> {
                val uploader = primary as Uploader
                for (entry in (secondary as HashMap<String?, Int?>).entries) {
                    // For example, an entry "k" to 3 reports count 3 with reason INVALID_PAYLOD
                    // for key k; a null value throws here, and the entries already reported stay
                    // recorded.
                    val count = entry.value!!.toLong()
                    val reason = LogEventDropped.Reason.INVALID_PAYLOD
                    val key = entry.key
                    uploader.i.i(count, reason, key)
                }
            }
        }
        // The return value is always null, whatever kind ran.
        return null
    }

    override fun a(file: File) {
        // Stores the Model from secondary and the downloaded file on the handler before running
        // its h callback, so that callback sees both fields set.
        val taskHandler = primary as ModelManager.TaskHandler
        taskHandler.g = secondary as Model?
        taskHandler.f = file
        val callback = taskHandler.h
        // When h is null, the fields are still stored and nothing else runs.
        if (callback != null) {
            callback.run()
        }
    }
}
