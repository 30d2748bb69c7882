/*
 * Holds a suspend CoroutineScope extension that always throws NullPointerException.
 */
package melody.offline.music.activity

import kotlinx.coroutines.CoroutineScope

internal class MoBaseActivityAddPlayList11 {

    suspend fun CoroutineScope.invokeSuspend() {
        throw NullPointerException()
    }

}
