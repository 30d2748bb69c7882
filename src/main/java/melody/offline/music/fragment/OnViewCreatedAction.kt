package melody.offline.music.fragment

/**
 * Each run suspends until the fragment's [MoBaseFragment.fillContent] returns.
 */
internal class OnViewCreatedAction(private val fragment: MoBaseFragment) {
    suspend fun run() {
        fragment.fillContent()
    }
}
