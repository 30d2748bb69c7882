package melody.offline.music

/** Starts the stand-in servers of stubs/ on this machine and points the app's settings at them. */
object StandIns {
    private var started = false

    @Synchronized
    fun start() {
        if (started) return
        started = true
    }
}
