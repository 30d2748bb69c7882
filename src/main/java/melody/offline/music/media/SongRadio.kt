/*
 * Pages through a radio queue of songs for one video. The first page comes from a next request and
 * later pages from continuation tokens. Each nextSongs call uses the stored token if there is one.
 * A successful first response updates the playlist fields, and the returned token is saved for the
 * following call. A failed request yields an empty list.
 */
package melody.offline.music.media

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.models.bodies.ContinuationBody
import melody.offline.music.innertube.models.bodies.NextBody
import melody.offline.music.innertube.requests.fetchContinuation
import melody.offline.music.innertube.requests.fetchNext

data class SongRadio(
    val videoId: String?,
    var playlistId: String?,
    var playlistSetVideoId: String?,
    var parameters: String?
) {
    /**
     * Not a constructor field, so copy and equals ignore it. It is null before the first call and
     * after the feed ends or fails, so the next call starts again from fetchNext.
     */
    private var continuation: String? = null

    suspend fun nextSongs(): List<Any> {
        var songItems: List<Any>? = null

        // The block's result becomes the new token; songItems is set inside it as a side value.
        continuation = withContext(Dispatchers.IO) {
            val nextContinuation: String? = continuation
            val itemsPage: Innertube.ItemsPage<Innertube.SongItem>?

            if (nextContinuation == null) {
                val nextResult = Innertube.fetchNext(
                    body = NextBody(
                        videoId = videoId,
                        playlistId = playlistId,
                        playlistSetVideoId = playlistSetVideoId,
                        params = parameters
                    )
                )

                val nextResultValue = nextResult?.getOrNull()

                // Only a successful response updates the playlist state
                if (nextResultValue != null) {
                    // Later restarts from fetchNext then use the server's playlist values instead
                    // of the original ones.
                    playlistId = nextResultValue.playlistId
                    parameters = nextResultValue.params
                    playlistSetVideoId = nextResultValue.playlistSetVideoId
                }

                itemsPage = nextResultValue?.itemsPage
            } else {
                val continuationPage = Innertube.fetchContinuation(ContinuationBody(nextContinuation))

                itemsPage = continuationPage?.getOrNull()
            }

            songItems = itemsPage?.items

            // A token equal to the one just used is dropped, so a self-pointing page ends paging;
            // e.g. token "A" returning "A" leaves continuation null.
            itemsPage
                ?.continuation
                ?.takeIf { it != nextContinuation }
        }

        // A failed request or a missing page becomes an empty list.
        return songItems ?: emptyList()
    }
}
