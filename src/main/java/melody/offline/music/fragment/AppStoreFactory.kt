/*
 * Builds a new AppStore from the fragment's context on each invoke, so the fragment must be
 * attached when it is called.
 */
package melody.offline.music.fragment

import melody.offline.music.sp.AppStore

internal class AppStoreFactory(private val fragment: MoBaseFragment) : () -> AppStore {

    override fun invoke(): AppStore {
        return AppStore(fragment.requireContext())
    }
}
