package melody.offline.music.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.session.MediaController
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import melody.offline.music.ads.LolAdWrapper
import melody.offline.music.sp.AppStore

/** The app's one base activity, by the name ActivityCallback uses. */
typealias BaseActivity = MoBaseActivity

/**
 * The base of every screen. onCreate launches [loadData], which runs the content hook a screen
 * overrides (its four names are one slot: a screen overrides one of them). Screen events go
 * through [eventChannel]; [eventBus] posts without suspending.
 */
abstract class MoBaseActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    val tag: String = javaClass.simpleName

    val appStore: AppStore by lazy { AppStore(this) }

    fun appStore(): AppStore = appStore

    enum class Event { ActivityCreate, ActivityStop, ActivityStart, AutomaticallySwitchSongs }

    val eventChannel = Channel<Event>(Channel.UNLIMITED)

    val eventBus = EventBus()

    inner class EventBus {
        fun post(event: Event) {
            eventChannel.trySend(event)
        }
    }

    /** The app's controller of the playback service, once connected. */
    @JvmField
    var mediaController: MediaController? = null

    /** The playback UI of the screen the player listener refreshes. */
    interface PlaybackProgress {
        fun updatePlayState(controller: MediaController) {}
        fun updateMediaInfo(controller: MediaController) {}
        fun updateProgress(position: Long) {}
        fun updatePlayWhenReady(playWhenReady: Boolean) {}
    }

    open val playbackProgress: PlaybackProgress = object : PlaybackProgress {}

    open val controlsLayout: View? = null

    open fun showControls(view: View) {
        view.visibility = View.VISIBLE
    }

    /** An event waits; ActivityCallback's branch 0 handles it when [shouldHandleEvent]. */
    var eventPending = false

    fun shouldHandleEvent() = eventPending

    fun handleEvent() {}

    /** The new-playlist sheet of the add-to-playlist flow, while it is shown. */
    var newPlaylistDialog: BottomSheetDialog? = null

    /** The screen's banner: a native ad into [container]. */
    fun loadAd(container: ViewGroup) {
        LolAdWrapper.instance.loadNativeAd(this, "native_banner", container)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        connectPlayer()
        launch { loadData() }
    }

    suspend fun loadData() {
        initContent()
        setupLayout()
        initView()
        main()
    }

    open suspend fun initContent() {}

    open suspend fun setupLayout() {}

    open suspend fun initView() {}

    open suspend fun main() {}

    /** Runs before the screen finishes. */
    open suspend fun defer() {
    }

    override fun onStart() {
        super.onStart()
        eventBus.post(Event.ActivityStart)
    }

    override fun finish() {
        launch { FinishAfterDefer(this@MoBaseActivity).run() }
    }

    private fun finishNow() {
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    companion object {
        fun finishActivity(activity: MoBaseActivity) {
            activity.finishNow()
        }
    }
}
