/*
 * Sets up a shared Ktor HTTP client that exchanges JSON with a catalogue server, and defines the
 * data classes that carry parsed results: items, item pages, home, search, album, artist and
 * related pages. The client sends a fixed user agent, decodes JSON while skipping unknown keys,
 * and takes its base URL from a system property inside the defaultRequest block. Info turns a
 * Runs.Run into a name plus a typed endpoint, and each Item subclass derives its id from that
 * endpoint. Two JsonPath helpers read values out of JSON that has already been fetched and return
 * null when the path is invalid or missing.
 */
package melody.offline.music.innertube

import com.jayway.jsonpath.InvalidPathException
import com.jayway.jsonpath.JsonPath

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.UserAgent
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.header
import io.ktor.serialization.kotlinx.json.json
import io.ktor.client.plugins.defaultRequest
import io.ktor.http.ContentType
import io.ktor.http.contentType

import kotlin.jvm.JvmInline

import kotlinx.serialization.json.Json

import melody.offline.music.innertube.models.NavigationEndpoint.Endpoint
import melody.offline.music.innertube.models.Runs
import melody.offline.music.innertube.models.Thumbnail

import melody.offline.music.innertube.models.MusicCarouselShelfRenderer
import melody.offline.music.innertube.models.MusicShelfRenderer
object Innertube {
    /**
     * One client for the whole process, so connection pooling and plugin setup are shared by every
     * request made through it.
     */
    val client = HttpClient(OkHttp) { 
     install(ContentNegotiation){
         json(
             Json{
 // Response fields with no matching property are skipped instead of failing decoding, so extra
 // server fields do not break parsing.
 ignoreUnknownKeys = true
         }
         )

     }
        // The UserAgent plugin puts this value in the User-Agent header of every request sent
        // through this client.
        install(UserAgent){
            agent = "com.google.android.apps.youtube.music/6.21.52 (Linux; U; Android 11) gzip"
        }

        // Requests name only a path: the server and the JSON body type come from here.
        defaultRequest {
            // When the property is unset, error throws IllegalStateException naming the property,
            // so the request fails before anything is sent.
            url(System.getProperty(BASE_URL_PROPERTY) ?: error("$BASE_URL_PROPERTY is not set"))
            contentType(ContentType.Application.Json)
        }
    }

    /**
     * Adds an X-Goog-FieldMask header with the value unchanged; it is meant to be called inside a
     * request builder block on this client.
     */
    fun HttpRequestBuilder.fieldMask(value: String) {
        header("X-Goog-FieldMask", value)
    }

    /** System property with the catalogue server's base URL; the start command and tests set it. */
    const val BASE_URL_PROPERTY = "melody.catalogue.url"

    /**
     * The value class wraps a String without a separate wrapper object in most uses; its empty
     * companion gives other code a place to hang named filters as extensions.
     */
    @JvmInline
    value class SearchFilter(val value: String) {
        companion object
    }

    /**
     * Both fields are nullable, so a run without text or without a navigation endpoint still
     * produces an Info.
     */
    data class Info<T: Endpoint>(
        val name: String?,
        val endpoint: T?
    ) {
        @Suppress("UNCHECKED_CAST")
        constructor(run: Runs.Run) : this(
            name = run.text,
            endpoint = run.navigationEndpoint?.let {
                // Takes the first non-null endpoint in this order: watch, browse, watchPlaylist,
                // search. A run that has both a watchEndpoint and a browseEndpoint therefore
                // yields the watch one. The cast to T is unchecked, so it is not verified here.
                it.watchEndpoint ?: it.browseEndpoint ?: it.watchPlaylistEndpoint ?: it.searchEndpoint
            } as T?
        )
    }

    /**
     * Sealed, so a when over Item is exhaustive across the five item classes declared in this
     * object.
     */
    sealed class Item {
        abstract val id: String
    }

    data class SongItem(
        val info: Info<Endpoint.Watch>?,
        val authors: List<Info<Endpoint.Browse>>?,
        val album: Info<Endpoint.Browse>?,
        val durationText: String?,
        val bigThumbnail: Thumbnail?,
        val thumbnail: Thumbnail?
    ) : Item() {
    /**
     * Each !! throws NullPointerException if info, its endpoint or that endpoint's videoId is
     * null, so id can only be read on a fully populated item.
     */
    override val id: String
        get() = info!!.endpoint!!.videoId!!

        companion object
}

    data class VideoItem(
        val info: Info<Endpoint.Watch>?,
        val authors: List<Info<Endpoint.Browse>>?,
        val viewsText: String?,
        val durationText: String?,
        val thumbnail: Thumbnail?
    ) : Item() {
        /**
         * Same rule as SongItem: a null info, endpoint or videoId throws on read.
         */
        override val id: String
            get() = info!!.endpoint!!.videoId!!

        companion object
    }
    
    data class PlaylistItem(
        val info: Info<Endpoint.Browse>?,
        val channel: Info<Endpoint.Browse>?,
        val songCount: Int?,
        val thumbnail: Thumbnail?
    ) : Item() {
        /**
         * Playlists are identified by the browse endpoint's browseId; any null in the chain throws
         * NullPointerException.
         */
        override val id: String
            get() = info!!.endpoint!!.browseId!!

        companion object
    }
    
    data class AlbumItem(
        val info: Info<Endpoint.Browse>?,
        val authors: List<Info<Endpoint.Browse>>?,
        val year: String?,
        val thumbnail: Thumbnail?
    ) : Item() {
        /**
         * Same browseId chain as PlaylistItem, with the same throw when a link is null.
         */
        override val id: String
            get() = info!!.endpoint!!.browseId!!

        companion object
    }
    
    data class ArtistItem(
        val info: Info<Endpoint.Browse>?,
        val subscribersCountText: String?,
        val thumbnail: Thumbnail?
    ) : Item() {
        /**
         * Same browseId chain; an artist with no browse endpoint cannot report an id.
         */
        override val id: String
            get() = info!!.endpoint!!.browseId!!

        companion object
    }
    
    data class PlaylistOrAlbumPage(
        val title: String?,
        val authors: List<Info<Endpoint.Browse>>?,
        val year: String?,
        val thumbnail: Thumbnail?,
        val url: String?,
        val songsPage: ItemsPage<SongItem>?,
        val otherVersions: List<AlbumItem>?
    )
    
    data class ArtistPage(
        val name: String?,
        val description: String?,
        val thumbnail: Thumbnail?,
        val shuffleEndpoint: Endpoint.Watch?,
        val radioEndpoint: Endpoint.Watch?,
        val songs: ArrayList<SongItem>?,
        val songsEndpoint: Endpoint.Browse?,
        val albums: ArrayList<AlbumItem>?,
        val albumsEndpoint: Endpoint.Browse?,
        val singles: ArrayList<AlbumItem>?,
        val singlesEndpoint: Endpoint.Browse?
    )

    data class ItemsPage<T : Item>(
        @JvmField val items: List<T>?,
        val continuation: String?
    )

    /**
     * Wraps the map as a JsonPath document and evaluates the query. InvalidPathException also
     * covers the library's PathNotFoundException, so both a malformed path and a missing one give
     * null.
     */
    fun queryJson(json: Map<*, *>, jsonPathQuery: String?): Any? {
        return try {
            val jsonPath = JsonPath.parse(json)
            jsonPath.read<Any?>(jsonPathQuery)
        } catch (e: InvalidPathException) {
            null
        }
    }

    /**
     * Parses the raw body and reads the chip list under the first tab's section list header. A
     * body without that path returns null instead of throwing.
     */
    fun parseSearchChips(jsonBody: String):Any?{
        return try {
            var jsonContext = JsonPath.parse(jsonBody)
            jsonContext.read<Any?>("$.contents.tabbedSearchResultsRenderer.tabs[0].tabRenderer.content.sectionListRenderer.header.chipCloudRenderer.chips")
        } catch (e: InvalidPathException) {
            null
        }
    }
    data class MoodGenre(
        val items:ArrayList<MoodGenreItem>
    )
    data class MoodGenreItem(
        val text: String,
        val leftStripeColor: Long,
        val browseId:String?,
        val params:String?
    )
    /**
     * continuation and clickTrackingParams are non-null, so whoever builds this must supply
     * strings for them even when the response has none.
     */
    data class BaseHomePage(
        val visitorData: String?, //返回的visitorData
        val continuationToken:String?,
        val continuation:String,
        val clickTrackingParams:String,
        val homePages:List<HomePage>
    )
    data class HomePage(
        val title:String?, //返回的一页标题
        val contents:List<MusicCarouselShelfRenderer.Content>
    )
    /**
     * searchResultList is a var ArrayList, so callers can append later pages in place.
     */
    data class SearchDataPage(
        val type:Int? = null,
        var title:String? = null,
        var searchResultList:ArrayList<SearchResult>,
        val searchHeaderList:List<String> = mutableListOf<String>(),
        val query:String? = null,
        val params:String? = null,
        val continuation:String? //继续加载下一页Token
    ) {
        /** Built under the names the search requests use. */
        constructor(
            type: Int? = null, title: String? = null, searchResults: List<SearchResult>,
            query: String? = null, params: String? = null, continuation: String? = null
        ) : this(type, title, ArrayList(searchResults), mutableListOf(), query, params, continuation)

        data class SearchResult(
            val title:String?, //搜索结果标题
            val subtitle:String?, //搜索结果描述
            val thumbnailUrl:String?, //缩略图
            val videoId:String?, //搜索结果视频播放ID
            val browseId:String?, //搜索结果浏览ID
            val pageType:String? //搜索结果类型
        )
        {
            /** subtitle and thumbnailUrl under the names the click handlers read. */
            val desc: String? get() = subtitle
            val thumbnail: String? get() = thumbnailUrl
        }
    }

    data class BaseSingleColumnBrowseSongResults(
        val title:String?, //结果标题
        val continuation:String?, //继续刷新Token
        val songList:List<SingleColumnBrowseSongResults> //结果内容
    ) {
        data class SingleColumnBrowseSongResults(
            val title:String?, //歌曲标题
            @JvmField
            val name:String?, //歌手名字
            val thumbnail:String?, //歌曲封面
            @JvmField
            val videoId:String? = null, //视频ID
            @JvmField
            val playlistId:String? = null, //播放列表ID
            @JvmField
            val browseId:String? = null,
            val params:String? = null,
            val pageType: String? = null //页面跳转类型
        )
        {
            /** The caption, under the name the artist-more listener reads (as a field). */
            @JvmField val desc: String? = name
        }
    }

    data class MoPlaylistOrAlbumPage(
        val title:String?, //专辑标题
        val subtitle:String?, //专辑类型
        val thumbnail:String?, //专辑缩略图
        val secondSubtitle:String?, //专辑歌曲数目和播放时长
        val description:String?, //专辑描述 -- 可能为空
        val singerName:String?, //歌手名字 --- 可能为空
        val moPlaylistOrAlbumListBean: ArrayList<MoPlaylistOrAlbumListBean>, //专辑歌曲List
        val continuation: String? = null
    ) {
        /**
         * The var download, size, offline and favourite fields sit in the primary constructor, so
         * changing them changes equals and hashCode. Do not mutate an instance while it is a key
         * in a hashed collection.
         */
        data class MoPlaylistOrAlbumListBean(
            val title:String?, //歌曲名
            @JvmField
            val name:String?, //歌手名
            @JvmField
            val desc:String?, //描述 -- 可能为空
            val timeText:String?, //歌曲时长Text
            val browseId:String, //专辑浏览ID
            @JvmField
            val videoId:String?, //歌曲视频ID
            @JvmField
            val playlistId:String? = null,
            @JvmField
            val playlistSetVideoId:String? = null,
            @JvmField
            val params:String? = null,
            val musicVideoType:String?,
            val pageType:String?, //视频类型
            val thumbnailUrl:String?, //缩略图地址
            var bytesDownloaded: Long? = null,
            var size: String? = null,
            var isOffline: Boolean? = null,
            var isFavorite: Boolean? = null,
            val backupThumbnailUrl: String? = null
        )
    }

    data class SingerDetailsListPage(
        @JvmField
        val pageType:String?,
        val title: String?,
        @JvmField
        val browseId: String?,
        @JvmField
        val params: String?,
        val contents:SingerDetailsContent?
    ) {
        /**
         * Holds the shelf-style and carousel-style contents of one artist section in separate
         * lists.
         */
        data class SingerDetailsContent(
            val musicShelfContentList:List<MusicShelfRenderer.Content>,
            val musicCarouselShelfContentList:List<MusicCarouselShelfRenderer.Content>
        )
    }

    data class RelatedPage(
        val songs: ArrayList<SongItem>?,
        val playlists: List<PlaylistItem>?,
        val albums: ArrayList<AlbumItem>?,
        val artists: ArrayList<ArtistItem>?,
        val videos: ArrayList<VideoItem>?
    )


    /**
     * list is an ArrayList of sections in display order.
     */
    data class SingerDetailsPage(
        val title:String?,
        val thumbnail:String?,
        val description:String?,
        val list:ArrayList<SingerDetailsListPage>
    )
    {
        /** Built under the names the artist page request uses. */
        constructor(artist: String?, artistImg: String?, artistDesc: String?, singerDetail: List<SingerDetailsListPage>) :
            this(artist, artistImg, artistDesc, ArrayList(singerDetail))
    }
    /**
     * Groups the next batch of songs with the playlistId, params and playlistSetVideoId that
     * belong to that playback queue.
     */
    data class NextPage(
        val itemsPage: ItemsPage<SongItem>?,
        val playlistId: String?,
        val params: String?,
        val playlistSetVideoId: String?
    )
}
