package melody.offline.music.fragment

import kotlinx.coroutines.CoroutineScope
import melody.offline.music.bean.FavoriteBean

/**
 * The work of the new-playlist sheet's create button (PlaylistActionListener type 0), launched in
 * the fragment's scope: creates the playlist and adds the song ([NewPlaylistAction]).
 */
class NewPlaylistWork(
    private val playlistName: String,
    private val favorite: FavoriteBean,
    private val fragment: MoBaseFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        NewPlaylistAction(playlistName, favorite, fragment).run()
    }
}
