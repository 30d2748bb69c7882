package melody.offline.music.media

import android.os.Bundle
import androidx.media3.common.util.UnstableApi
import androidx.media3.session.CommandButton
import androidx.media3.session.MediaNotification
import androidx.media3.session.MediaSession
import com.google.common.collect.ImmutableList

// 自定义实现 MediaNotification.Provider
// 自定义实现 MediaNotification.Provider
@UnstableApi
class MyMediaNotificationProvider : MediaNotification.Provider {

    /**
     * Does nothing with the session, action or extras, so custom notification actions have no
     * effect.
     */
    override fun a(
        mediaSession: MediaSession,
        action: String,
        extras: Bundle
    ) {

    }

    override fun b(
        mediaSession: MediaSession,
        customLayout: ImmutableList<CommandButton>,
        actionFactory: MediaNotification.ActionFactory,
        onNotificationChangedCallback: MediaNotification.Provider.Callback
    ): MediaNotification {
        throw NullPointerException()
    }

    companion object
}
