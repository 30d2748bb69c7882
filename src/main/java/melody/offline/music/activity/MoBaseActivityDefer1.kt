package melody.offline.music.activity

internal class MoBaseActivityDefer1 {

    /**
     * Does nothing, so it completes at once without suspending.
     */
    suspend operator fun invoke() {
    }
}
