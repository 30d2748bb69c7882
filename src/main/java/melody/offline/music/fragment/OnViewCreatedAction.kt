package melody.offline.music.fragment

/**
 * Each run suspends until the fragment's offline data insert returns.
 */
internal class OnViewCreatedAction(private val fragment: MoBaseFragment) {
    suspend fun run() {
        fragment.insertOfflineData()
    }
}
