/*
 * Supplies media3 notifications for the playback session by passing every createNotification call
 * to a DefaultMediaNotificationProvider. Custom commands from the notification are reported as not
 * handled.
 */
package melody.offline.music.media

import android.content.Context
import android.os.Bundle
import androidx.media3.common.util.UnstableApi
import androidx.media3.session.CommandButton
import androidx.media3.session.DefaultMediaNotificationProvider
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession
import com.google.common.collect.ImmutableList

// 自定义实现 MediaNotification.Provider
// 自定义实现 MediaNotification.Provider
@UnstableApi
class PlaybackNotificationProvider(context: Context) : MediaNotification.Provider {
    /**
     * Created once with the provider and reused for every notification it builds.
     */
    private val notifications = DefaultMediaNotificationProvider(context)

    /**
     * Does nothing with the session, action or extras, so custom notification actions have no
     * effect.
     */
    override fun handleCustomCommand(
        mediaSession: MediaSession,
        action: String,
        extras: Bundle
    ): Boolean {
        // Returning false tells media3 that this provider did not handle the command.
        return false
    }

    override fun createNotification(
        mediaSession: MediaSession,
        customLayout: ImmutableList<CommandButton>,
        actionFactory: MediaNotification.ActionFactory,
        onNotificationChangedCallback: MediaNotification.Provider.Callback
    ): MediaNotification {
        // The session, layout, action factory and callback are passed on unchanged, so the default
        // provider's layout and update behaviour apply.
        return notifications.createNotification(mediaSession, customLayout, actionFactory, onNotificationChangedCallback)
    }

    companion object
}
