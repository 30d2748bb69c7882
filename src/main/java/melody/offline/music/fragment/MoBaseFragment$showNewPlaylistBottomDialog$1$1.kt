package melody.offline.music.fragment

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import melody.offline.music.bean.FavoriteBean

/**
 * The work of the new-playlist sheet's create button (PlaylistActionListener type 0), launched in
 * the fragment's scope: creates the playlist and adds the song ([NewPlaylistAction]).
 */
class `MoBaseFragment$showNewPlaylistBottomDialog$1$1`(
    private val playlistName: String,
    private val favorite: FavoriteBean,
    private val fragment: MoBaseFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        NewPlaylistAction(playlistName, favorite, fragment).run()
    }
}
