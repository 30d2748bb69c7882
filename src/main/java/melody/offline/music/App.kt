package melody.offline.music

import android.app.Application

/** The application: holds the process-wide state the screens share. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        melody.offline.music.ads.AdsStartup.start(this)
    }

    companion object {
        lateinit var instance: App

        val app: Application get() = instance

        fun instance(): App = instance
    }
}
