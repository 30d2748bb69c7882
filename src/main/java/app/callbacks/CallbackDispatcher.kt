/*
 * Implements many library callback interfaces in one class and picks each call's behavior from the
 * integer kind fixed at construction, casting target to whatever type that branch expects. Each
 * override either forwards target and its arguments to a static helper or runs the logic inline,
 * so a caller must pair every kind with a target of the matching type, or the cast throws
 * ClassCastException on the first callback. The largest path turns a downloaded model file into
 * float tensors from a little-endian header and a JSON shape table, renames their keys, builds a
 * Model and schedules each task handler's rule download with it.
 */
package app.callbacks

import android.util.Log
import android.view.View
import androidx.arch.core.util.Function
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityViewCommand
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.extractor.BinarySearchSeeker
import androidx.media3.extractor.FlacStreamMetadata
import com.applovin.impl.sdk.c
import com.applovin.impl.y4
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.MTensor
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.appevents.ml.Utils
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.widget.ProfilePictureView
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.RemoteConfigRegistrar
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents
import com.inmobi.media.d1
import com.inmobi.media.e1
import com.unity3d.ads.adplayer.AndroidWebViewContainer
import com.unity3d.ads.core.data.datasource.AndroidAppSetIdDataSource
import com.unity3d.services.core.webview.WebView
import com.vungle.ads.internal.platform.AndroidPlatform
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.concurrent.Callable
import kotlin.jvm.internal.Lambda
import kotlin.text.Charsets
import melody.offline.music.ads.GoogleMobileAdsConsentManager
import org.json.JSONObject

/**
 * The kinds tested below are 0, 7, 10, 11, 12, 15, 16, 18, 23 and 24. Any other kind falls to a
 * method's else branch, and methods with no when block ignore kind entirely.
 */
class CallbackDispatcher(val target: Any?, val kind: Int) :
    OnSuccessListener<Any?>,
    ConsentInformation.OnConsentInfoUpdateFailureListener,
    ListenerSet.Event<Any?>,
    Function<Any?, Any?>,
    c.b,
    ImageRequest.Callback,
    SynchronizationGuard.CriticalSection<Any?>,
    ComponentFactory<Any?>,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    Transformer<Any?, Any?>,
    OnApplyWindowInsetsListener,
FileDownloadTask.Callback 
{

    // The cast to Lambda means only a Kotlin lambda instance can be passed here; any other
    // Function2 makes construction throw.
    constructor(function: Function2<*, *, *>) : this(function as Lambda<*>,3)

    // Only the list is kept, as target, with kind 5; the event time argument is dropped.
    constructor(eventTime: AnalyticsListener.EventTime,list: List<*>): this(list,5)


    // Casts target to the helper's receiver type and passes it on with info; kind is not
    // consulted.
    override fun a(info: c.a?) {
        com.applovin.impl.sdk.d.b(target as com.applovin.impl.sdk.d,info)
    }

    // The incoming task is never read. Kind 18 calls target as a Callable whose result is the next
    // Task, and every other kind runs target as a Runnable and returns an already completed Task
    // with a null result.
    override fun then(task: Task<Any?>): Any? {
        return when(kind){
            18-> (target as Callable<*>).call() as Task<Any?>
            else ->{
                (target as Runnable).run()
                Tasks.forResult(null)
            }
        }

    }

    // Three all-or-nothing stages run in order: parse weights from the file, rename their keys,
    // then construct a Model. If any stage fails, model stays null and no handler is scheduled.
    override fun a(file: File) {
        val handlers = target as ArrayList<ModelManager.TaskHandler>
        var weights: HashMap<String, MTensor>? = null

        // Parsing runs only while the crash shield check for Utils returns false; otherwise
        // weights stays null.
        if (!CrashShieldHandler.b(Utils::class.java)) {
            try {
                val fin: InputStream = FileInputStream(file)
                // The buffer is sized from available() on the freshly opened stream, and readFully
                // then reads exactly that many bytes.
                val size = fin.available()
                val din = DataInputStream(fin)
                val buffer = ByteArray(size)
                din.readFully(buffer)
                din.close()
                if (size >= 4) {
                    val header = ByteBuffer.wrap(buffer, 0, 4)
                    header.order(ByteOrder.LITTLE_ENDIAN)
                    // The first four bytes hold the JSON block length as a little-endian int. For
                    // example, a value of 20 places the JSON at bytes 4 to 23 and the first tensor
                    // at offset 24.
                    val jsonFieldSize = header.int
                    var offset = jsonFieldSize + 4
                    // Decoding goes ahead only when the file holds the whole JSON block the header
                    // declares.
                    if (size >= offset) {
                        val json = String(buffer, 4, jsonFieldSize, Charsets.UTF_8)
                        val jsonMap = JSONObject(json)
                        val modelKeys = jsonMap.names()
                        val numKeys = modelKeys.length()
                        val keys = arrayOfNulls<String>(numKeys)
                        for (i in 0 until numKeys) {
                            keys[i] = modelKeys.getString(i)
                        }
                        // Tensor data is read back to back in sorted key order, so the file must
                        // lay out its tensors in the sorted order of their names.
                        if (numKeys > 1) {
                            Arrays.sort(keys)
                        }
                        val result = HashMap<String, MTensor>()
                        var complete = true
                        for (key in keys) {
                            if (key == null) {
                                continue
                            }
                            val shapeArray = jsonMap.getJSONArray(key)
                            val shape = IntArray(shapeArray.length())
                            var count = 1
                            for (i in shape.indices) {
                                shape[i] = shapeArray.getInt(i)
                                count *= shape[i]
                            }
                            // Each element takes four bytes. For example, shape [3, 4] gives count
                            // 12 and 48 bytes, so a tensor starting at 24 ends at 72 and needs a
                            // file of at least 72 bytes.
                            val numBytes = count * 4
                            val end = offset + numBytes
                            // the file is shorter than the tensors it declares
                            if (end > size) {
                                complete = false
                                break
                            }
                            val data = ByteBuffer.wrap(buffer, offset, numBytes)
                            data.order(ByteOrder.LITTLE_ENDIAN)
                            val weight = MTensor(shape)
                            // Reading through a float view of the little-endian slice decodes
                            // count four-byte floats into the tensor, starting at index 0.
                            data.asFloatBuffer().get(weight.c, 0, count)
                            result[key] = weight
                            offset = end
                        }
                        // A truncated file discards every tensor parsed so far instead of
                        // returning a partial map.
                        if (complete) {
                            weights = result
                        }
                    }
                }
            } catch (e: Exception) {
                // an unreadable model file leaves no weights
            } catch (e: Throwable) {
                // Throwables that are not Exceptions go to the crash shield handler for Utils, and
                // weights stays null.
                CrashShieldHandler.a(Utils::class.java, e)
            }
        }


        val modelWeights = weights
        var converted: HashMap<String, MTensor>? = null
        if (modelWeights != null) {
            val renamedWeights = HashMap<String, MTensor>()
            // The rename map is read from Model.m using the same crash shield pattern; renames is
            // null when the shield check is true or the read throws.
            val renames: Map<String, String>? = if (!CrashShieldHandler.b(Model::class.java)) {
                try {
                    Model.m
                } catch (e: Throwable) {
                    CrashShieldHandler.a(Model::class.java, e)
                    null
                }
            } else {
                null
            }
            var complete = true
            for ((oldKey,value) in modelWeights) {
                // Keys found in the map are replaced by their mapped value, and absent keys pass
                // through unchanged. For example, a map holding a→b turns weight a into b and
                // leaves weight c as c.
                val newKey: String? = if (renames!!.containsKey(oldKey)) {
                    renames[oldKey]
                } else {
                    oldKey
                }

                // a key mapped to nothing drops the whole model
                if (newKey == null) {
                    complete = false
                    break
                }
                renamedWeights[newKey] = value
            }
            // As with parsing, one bad key discards the whole renamed set.
            if (complete) {
                converted = renamedWeights
            }
        }

        var model: Model? = null
        converted?.let {
            try {
                model = Model(it)
            } catch (e: Exception) {
                // a model that cannot be built is skipped
            }
        }

        // Every handler is scheduled with the same Model instance.
        model?.let {
            for (taskHandler in handlers) {
                val useCase = taskHandler.a
                // For example, a use case U and a d value of 3 give the name U_3_rule.
                val resourceName = "${useCase}_${taskHandler.d}_rule"
                // Each handler's download receives a TaggedCallback of kind 20 that carries the
                // handler and the model.
                ModelManager.TaskHandler.Companion.b(
                    taskHandler.c,
                    resourceName,
                    TaggedCallback(taskHandler, it, 20)
                )
            }
        }
    }

    // The result is ignored. target must already be a fetch response, which comes back wrapped in
    // a completed Task.
    override fun then(result: Any?): Task<Any?> {
        return Tasks.forResult(target as ConfigFetchHandler.FetchResponse)
    }

    // Kind 7 forwards target and input to a static helper. Every other kind requires a
    // SessionEvent, encodes it with the session event encoder and returns the UTF-8 bytes of the
    // encoding.
    override fun apply(input: Any?): Any? {
        return when(kind){
            7->{
                com.applovin.impl.sdk.ad.b.a(target as com.applovin.impl.sdk.ad.e, input as y4)
            }
            else->{
                val event = input as SessionEvent
                val encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(event)
                Log.d("EventGDTLogger", "Session Event Type: SESSION_START")
                encoded.toByteArray(Charsets.UTF_8)
            }
        }
    }

    // Kind 15 returns target itself as the component and ignores the container. Other kinds build
    // the component through the registrar, with target cast to Qualified.
    override fun d(container: ComponentContainer?): Any? {
        return when(kind){
            15->{
                target
            }
            else->{
                RemoteConfigRegistrar.a(target as Qualified<*>,container)
            }
        }
    }

    // Whatever insets the chosen helper returns are passed back unchanged. Kind 23 uses the
    // container helper, and every other kind uses the WebView helper.
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {

        return when(kind){
            23->{
                AndroidWebViewContainer.b(target as AndroidWebViewContainer ,view,insets)
            }
            else->{
                WebView.a(target as WebView,view,insets)
            }
        }
    }

    // This runs as a critical section under a synchronization guard. Kinds 10 and 11 return the
    // value of a store call, and kind 12 runs a call and returns null. The fallback passes every
    // element of the initializer's list, each with the value 1, to another of its members.
    override fun execute(): Any? {
        return when(kind){
            10->{
                (target as ClientHealthMetricsStore).h()
            }
            11->{
                (target as EventStore).B()
            }
            12->{
                (target as Uploader).i.d()
                null
            }
            else->{

                val store = (target as WorkInitializer)
                store.b.L().forEach {
                    store.c.a(it, 1)
                }
                null
            }
        }
    }

    // This runs when the deferred provider becomes available. Kind 16 logs, then stores the
    // provided native component in the proxy. Other kinds register target as a listener on the
    // provided interop, then log.
    override fun f(deferred: Provider<Any?>) {
        when(kind){
            16->{


                with(target as CrashlyticsNativeComponentDeferredProxy){
                    Logger.a.b("Crashlytics native component now available.",null)
                    val component = deferred.get() as CrashlyticsNativeComponent
                    b.set(component)
                }

            }
            else->{
                with(deferred.get() as FirebaseRemoteConfigInterop){
                    a(target as CrashlyticsRemoteConfigListener)
                    Logger.a.b("Registering RemoteConfig Rollouts subscriber",null)
                }
            }
        }

    }

    // The response, which may be null, is forwarded with target cast to the profile view.
    override fun h(response: ImageResponse?) {
        ProfilePictureView.a(target as ProfilePictureView, response)
    }


    override fun invoke(listener: Any) {
         listener as AnalyticsListener
    }


    // The error is never read. A non-null target is told that consent gathering is complete even
    // on failure, and a null target makes the call a no-op.
    override fun onConsentInfoUpdateFailure(error: FormError) {
        val nextListener = target as GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener?
        nextListener?.onConsentGatheringComplete()
    }


    // Kinds 24 and 0 forward the result uncast to their helpers. Every other kind requires the
    // result to be an AppSetIdInfo, or the cast throws.
    override fun onSuccess(result: Any?) {
        when(kind) {
            24->{
                AndroidAppSetIdDataSource.a(target as Function1<AppSetIdInfo?,Unit>,result)
            }
            0->{
                e1.a(target as d1,result)
            }
            else->{
                AndroidPlatform.b(target as AndroidPlatform,result as AppSetIdInfo )
            }
        }

    }


}
