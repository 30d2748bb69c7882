/*
 * Decodes the endpoint object a tapped item carries, as four optional fields, one for each
 * Endpoint subclass. Every property defaults to null, so a JSON object that lacks any key still
 * decodes. Callers test each field in turn and reach nested values, such as a music video type or
 * a page type, through chains of safe calls. The nested config classes mirror the JSON nesting.
 */
package melody.offline.music.innertube.models

import kotlinx.serialization.Serializable

/** Where a tap leads: a song to play, a page to browse, a playlist to play or a search. */
@Serializable
data class NavigationEndpoint(
    val watchEndpoint: Endpoint.Watch? = null,
    val watchPlaylistEndpoint: Endpoint.WatchPlaylist? = null,
    val browseEndpoint: Endpoint.Browse? = null,
    val searchEndpoint: Endpoint.Search? = null
) {
    /**
     * Sealed, so the four kinds below are the only Endpoint subclasses. Each kind sits in its own
     * typed field above, so its concrete serializer is used and the JSON needs no class
     * discriminator.
     */
    @Serializable
    sealed class Endpoint {
        /**
         * A song to play. SongItem.from accepts a row only when videoId is set, and fetchNext
         * reads back playlistId, params and playlistSetVideoId for the queue.
         */
        @Serializable
        data class Watch(
            val params: String? = null,
            val playlistId: String? = null,
            val videoId: String? = null,
            val index: Int? = null,
            val playlistSetVideoId: String? = null,
            val watchEndpointMusicSupportedConfigs: WatchEndpointMusicSupportedConfigs? = null
        ) : Endpoint() {
            /**
             * Only musicVideoType is read here, by homePageMore, to judge whether a shelf's first
             * item has a supported type.
             */
            @Serializable
            data class WatchEndpointMusicSupportedConfigs(
                val watchEndpointMusicConfig: WatchEndpointMusicConfig? = null
            ) {
                @Serializable
                data class WatchEndpointMusicConfig(
                    val musicVideoType: String? = null
                )
            }
        }

        @Serializable
        data class WatchPlaylist(
            val params: String? = null,
            val playlistId: String? = null
        ) : Endpoint()

        /**
         * A page to open. pageType() below decides whether the target is an album, playlist or
         * artist, in relatedPage and in the byline split of SongItem.from.
         */
        @Serializable
        data class Browse(
            val params: String? = null,
            val browseId: String? = null,
            val browseEndpointContextSupportedConfigs: BrowseEndpointContextSupportedConfigs? = null
        ) : Endpoint() {
            /** The kind of page this leads to (album, playlist, artist...). */
            fun pageType(): String? = browseEndpointContextSupportedConfigs?.browseEndpointContextMusicConfig?.pageType

            @Serializable
            data class BrowseEndpointContextSupportedConfigs(
                val browseEndpointContextMusicConfig: BrowseEndpointContextMusicConfig? = null
            ) {
                @Serializable
                data class BrowseEndpointContextMusicConfig(
                    val pageType: String? = null
                )
            }
        }

        @Serializable
        data class Search(
            val params: String? = null,
            val query: String? = null
        ) : Endpoint()
    }
}
