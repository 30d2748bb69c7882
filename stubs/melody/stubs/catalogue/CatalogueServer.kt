// Stand-in for the catalogue (Innertube) server the app's innertube client asks. It runs on this
// machine (127.0.0.1) and computes every answer from its own Catalogue: POST /youtubei/v1/browse
// (home, artist, artist more, album, playlist, moods and genres, mood page, related page and their
// continuations), /search (and continuation), /next (queue and continuation), /player and
// /music/get_search_suggestions; GET /audio/<videoId> (a short WAV tone made from the song) and
// GET /img/<id> (a small solid-colour PNG).
package melody.stubs.catalogue

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Base64
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.min
import kotlin.math.sin
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class CatalogueServer private constructor(private val http: HttpServer) {
    private val catalogue = Catalogue()
    private val visitors = AtomicInteger()

    /** Where the server answers, e.g. http://127.0.0.1:40123 */
    val baseUrl: String get() = "http://127.0.0.1:${http.address.port}"

    fun stop() = http.stop(0)

    companion object {
        /** Starts the stand-in on 127.0.0.1:[port] (0 picks a free port). */
        @JvmStatic
        fun start(port: Int): CatalogueServer {
            // Binds plain HTTP on the loopback address only, where the real Innertube API answers
            // over HTTPS on its public host; port 0 lets the system pick, and baseUrl then reports
            // the chosen port.
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val server = CatalogueServer(http)
            http.createContext("/") { server.handle(it) }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "catalogue-stand-in").apply { isDaemon = true } }
            http.start()
            return server
        }

        private const val PAGE = 5
        private const val ATV = "MUSIC_VIDEO_TYPE_ATV"
        private const val ALBUM = "MUSIC_PAGE_TYPE_ALBUM"
        private const val PLAYLIST = "MUSIC_PAGE_TYPE_PLAYLIST"
        private const val ARTIST = "MUSIC_PAGE_TYPE_ARTIST"
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path
            when {
                ex.requestMethod == "GET" && path.startsWith("/audio/") -> audio(ex, path.substringAfterLast('/'))
                ex.requestMethod == "GET" && path.startsWith("/img/") -> send(ex, 200, "image/png", image(path.substringAfterLast('/')))
                ex.requestMethod == "POST" && path.startsWith("/youtubei/v1/") -> {
                    val text = ex.requestBody.readBytes().decodeToString()
                    val body = if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text).jsonObject
                    val query = ex.requestURI.rawQuery?.split('&')?.associate { it.substringBefore('=') to it.substringAfter('=', "") }.orEmpty()
                    val answer = route(path.removePrefix("/youtubei/v1/"), body, query)
                    if (answer == null) send(ex, 404, "application/json", """{"error":{"code":404}}""".toByteArray())
                    else send(ex, 200, "application/json", answer.toString().toByteArray())
                }
                else -> send(ex, 404, "text/plain", "not found".toByteArray())
            }
        } catch (e: Exception) {
            send(ex, 500, "text/plain", e.toString().toByteArray())
        }
    }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotEmpty() }

    private fun route(endpoint: String, body: JsonObject, query: Map<String, String>): JsonObject? {
        val visitor = (body["context"] as? JsonObject)?.get("client")?.jsonObject?.str("visitorData")
            ?: ("Cg" + token("visitor", visitors.incrementAndGet().toString()))
        val answer = when (endpoint) {
            "browse" -> (query["continuation"] ?: body.str("continuation"))?.let { continuation(it) }
                ?: browse(body.str("browseId"), body.str("params"))
            "search" -> body.str("continuation")?.let { continuation(it) } ?: search(body.str("query").orEmpty(), body.str("params"))
            "next" -> body.str("continuation")?.let { continuation(it) }
                ?: next(body.str("videoId"), body.str("playlistId"))
            "player" -> player(body.str("videoId"))
            "music/get_search_suggestions" -> suggestions(body.str("input").orEmpty())
            else -> null
        } ?: return null
        return JsonObject(mapOf("responseContext" to o("visitorData" to visitor)) + answer)
    }

    // ---- JSON building ----

    private fun el(v: Any?): JsonElement = when (v) {
        null -> JsonNull
        is JsonElement -> v
        is String -> JsonPrimitive(v)
        is Number -> JsonPrimitive(v)
        is Boolean -> JsonPrimitive(v)
        is List<*> -> JsonArray(v.map(::el))
        else -> error("not JSON: $v")
    }

    private fun o(vararg kv: Pair<String, Any?>) = JsonObject(kv.filter { it.second != null }.associate { it.first to el(it.second) })

    private fun runs(vararg r: JsonObject) = o("runs" to r.toList())
    private fun run(text: String, nav: JsonObject? = null) = o("text" to text, "navigationEndpoint" to nav)
    private fun textRuns(text: String) = runs(run(text))

    /**
     * Continuation tokens here are their parts joined by newlines and base64url-encoded, for
     * example home, an empty part and 4 for the second home page, so untoken can read them back;
     * Innertube's tokens are opaque to the client and cannot be decoded this way.
     */
    private fun token(vararg parts: String): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(parts.joinToString("\n").toByteArray())

    private fun untoken(t: String): List<String> =
        Base64.getUrlDecoder().decode(t.replace('+', '-').replace('/', '_').trimEnd('=')).decodeToString().split("\n")

    private fun continuations(vararg parts: String) =
        listOf(o("nextContinuationData" to o("continuation" to token(*parts), "clickTrackingParams" to token("click", *parts))))

    private fun thumbs(id: String) = listOf(60, 120, 226, 544).map { o("url" to "$baseUrl/img/$id?s=$it", "width" to it, "height" to it) }
    private fun thumbRenderer(id: String) = o("musicThumbnailRenderer" to o("thumbnail" to o("thumbnails" to thumbs(id))))

    private fun browseEp(id: String, pageType: String?, params: String? = null) = o("browseEndpoint" to o(
        "browseId" to id, "params" to params,
        "browseEndpointContextSupportedConfigs" to pageType?.let { o("browseEndpointContextMusicConfig" to o("pageType" to it)) }))

    private fun watchEp(song: Song, list: SongList? = null, index: Int? = null) = o("watchEndpoint" to o(
        "videoId" to song.id, "playlistId" to (list?.playlistId ?: "RDAMVM${song.id}"), "index" to index,
        "playlistSetVideoId" to list?.let { Catalogue.digest(it.playlistId + song.id).take(16) },
        "params" to if (list == null) "radio" else "list",
        "watchEndpointMusicSupportedConfigs" to o("watchEndpointMusicConfig" to o("musicVideoType" to ATV))))

    private fun artistRuns(artists: List<Artist>): List<JsonObject> =
        artists.flatMapIndexed { i, a -> listOfNotNull(if (i > 0) run(", ") else null, run(a.name, browseEp(a.id, ARTIST))) }

    private fun duration(s: Int) = "%d:%02d".format(s / 60, s % 60)

    private fun column(vararg r: JsonObject) = o("musicResponsiveListItemFlexColumnRenderer" to o("text" to runs(*r)))

    /** A song row. */
    private fun songRow(song: Song, list: SongList? = null, index: Int? = null) = o("musicResponsiveListItemRenderer" to o(
        "flexColumns" to listOf(
            column(run(song.title, watchEp(song, list, index))),
            column(*artistRuns(song.artists).toTypedArray()),
            column(run(song.album.title, browseEp(song.album.browseId, ALBUM)))),
        "fixedColumns" to listOf(o("musicResponsiveListItemFixedColumnRenderer" to o("text" to textRuns(duration(song.seconds))))),
        "thumbnail" to thumbRenderer(song.id)))

    /** A row leading to a page (album, artist, playlist). */
    private fun pageRow(title: String, subtitle: String, id: String, pageType: String) = o("musicResponsiveListItemRenderer" to o(
        "flexColumns" to listOf(column(run(title)), column(run(subtitle))),
        "thumbnail" to thumbRenderer(id), "navigationEndpoint" to browseEp(id, pageType)))

    private fun albumRow(a: SongList) = pageRow(a.title, "Album • ${a.artist!!.name} • ${a.year}", a.browseId, ALBUM)
    private fun artistRow(a: Artist) = pageRow(a.name, "Artist • ${a.songs.size} songs", a.id, ARTIST)
    private fun playlistRow(p: SongList) = pageRow(p.title, "Playlist • Melody • ${p.songs.size} songs", p.browseId, PLAYLIST)

    private fun card(title: String, subtitle: List<JsonObject>, id: String, nav: JsonObject) = o("musicTwoRowItemRenderer" to o(
        "title" to runs(run(title, nav)), "subtitle" to o("runs" to subtitle), "thumbnailRenderer" to thumbRenderer(id), "navigationEndpoint" to nav))

    private fun albumCard(a: SongList) = card(a.title, listOf(run("Album • ")) + artistRuns(listOf(a.artist!!)) + run(" • ${a.year}"), a.browseId, browseEp(a.browseId, ALBUM))
    private fun playlistCard(p: SongList) = card(p.title, listOf(run("Playlist • Melody • ${p.songs.size} songs")), p.browseId, browseEp(p.browseId, PLAYLIST))
    private fun artistCard(a: Artist) = card(a.name, listOf(run("${a.songs.size} songs")), a.id, browseEp(a.id, ARTIST))

    private fun carousel(title: String, contents: List<JsonObject>, nav: JsonObject? = null) = o("musicCarouselShelfRenderer" to o(
        "header" to o("musicCarouselShelfBasicHeaderRenderer" to o("title" to runs(run(title, nav)))), "contents" to contents))

    private fun singleColumn(sections: List<JsonObject>, vararg next: String) = o("singleColumnBrowseResultsRenderer" to o("tabs" to listOf(
        o("tabRenderer" to o("content" to o("sectionListRenderer" to o("contents" to sections, "continuations" to next.takeIf { it.isNotEmpty() }?.let { continuations(*it) })))))))

    // ---- browse ----

    private fun browse(id: String?, params: String?): JsonObject? = when {
        id == "FEmusic_home" -> o("contents" to homeSections(0))
        id == "FEmusic_moods_and_genres" -> o("contents" to singleColumn(catalogue.moods.chunked(5).mapIndexed { i, moods ->
            o("gridRenderer" to o("header" to o("gridHeaderRenderer" to o("title" to textRuns(if (i == 0) "Moods & moments" else "Genres"))),
                "items" to moods.map { m -> o("musicNavigationButtonRenderer" to o("buttonText" to textRuns(m.title),
                    "solid" to o("leftStripeColor" to m.color),
                    "clickCommand" to o("browseEndpoint" to o("browseId" to "FEmusic_moods_and_genres_category", "params" to m.id)))) }))
        }))
        id == "FEmusic_moods_and_genres_category" -> catalogue.moods.firstOrNull { it.id == params }?.let { m ->
            o("header" to o("musicHeaderRenderer" to o("title" to textRuns(m.title))),
                "contents" to singleColumn(listOf(o("gridRenderer" to o("items" to catalogue.lists.values.filter { it.mood == m }.map(::playlistCard))))))
        }
        id != null && id.startsWith("MPTRt_") -> catalogue.songs[id.removePrefix("MPTRt_")]?.let { related(it) }
        id != null && id in catalogue.artists -> artist(catalogue.artists.getValue(id), params)
        else -> catalogue.list(id)?.let { listPage(it) }
    }

    private val homeShelves: List<() -> JsonObject> = listOf(
        { carousel("Quick picks", catalogue.trending.take(8).map { songRow(it) }) },
        { carousel("Albums for you", catalogue.lists.values.filter { it.isAlbum }.take(8).map(::albumCard)) },
        { carousel("Featured playlists", catalogue.lists.values.filter { !it.isAlbum }.take(8).map(::playlistCard)) },
        { carousel("Popular artists", catalogue.artists.values.sortedByDescending { it.songs.size }.take(8).map(::artistCard)) },
    ) + catalogue.moods.map { m -> { carousel(m.title, catalogue.lists.values.filter { it.mood == m }.map(::playlistCard)) } }

    private fun homeSections(from: Int): JsonObject {
        val to = min(from + 4, homeShelves.size)
        val next = if (to < homeShelves.size) arrayOf("home", "", to.toString()) else arrayOf()
        return if (from == 0) singleColumn(homeShelves.subList(0, to).map { it() }, *next)
        else o("contents" to homeShelves.subList(from, to).map { it() }, "continuations" to next.takeIf { it.isNotEmpty() }?.let { continuations(*it) })
    }

    private fun artist(a: Artist, params: String?): JsonObject = when (params) {
        "songs" -> o("header" to o("musicHeaderRenderer" to o("title" to textRuns("${a.name} • Songs"))),
            "contents" to singleColumn(listOf(o("musicShelfRenderer" to shelf(a.songs, "artist", a.id, 0)))))
        "albums" -> o("header" to o("musicHeaderRenderer" to o("title" to textRuns("${a.name} • Albums"))),
            "contents" to singleColumn(listOf(o("gridRenderer" to o("items" to albumsOf(a).map(::albumCard))))))
        else -> o("header" to o("musicImmersiveHeaderRenderer" to o("title" to textRuns(a.name), "thumbnail" to thumbRenderer(a.id),
            "description" to textRuns("${a.name} has ${a.songs.size} songs on ${albumsOf(a).size} albums: " + albumsOf(a).joinToString { it.title }))),
            "contents" to singleColumn(listOf(
                o("musicShelfRenderer" to o("title" to runs(run("Songs", browseEp(a.id, ARTIST, "songs"))), "contents" to a.songs.take(PAGE).map { songRow(it) })),
                carousel("Albums", albumsOf(a).map(::albumCard), browseEp(a.id, ARTIST, "albums")),
                carousel("Fans might also like", similarArtists(a).map(::artistCard)))))
    }

    private fun albumsOf(a: Artist) = a.songs.map { it.album }.distinct().sortedBy { it.artist != a }

    private fun similarArtists(a: Artist) = a.songs.flatMap { catalogue.playlistsOf(it) }.flatMap { it.songs }
        .flatMap { it.artists }.filter { it != a }.groupingBy { it }.eachCount().entries.sortedByDescending { it.value }.take(6).map { it.key }

    /** A page of a shelf's rows, with the token of the next page. */
    private fun shelf(songs: List<Song>, kind: String, id: String, from: Int) = o(
        "contents" to songs.drop(from).take(PAGE).map { songRow(it) },
        "continuations" to if (from + PAGE < songs.size) continuations(kind, id, (from + PAGE).toString()) else null)

    private fun listPage(l: SongList): JsonObject {
        val header = o("musicResponsiveHeaderRenderer" to o(
            "title" to textRuns(l.title),
            "subtitle" to textRuns(if (l.isAlbum) "Album • ${l.year}" else "Playlist • ${l.year}"),
            "secondSubtitle" to textRuns("${l.songs.size} songs • ${l.songs.sumOf { it.seconds } / 60} minutes"),
            "straplineTextOne" to o("runs" to (l.artist?.let { artistRuns(listOf(it)) } ?: listOf(run("Melody")))),
            "thumbnail" to thumbRenderer(l.browseId),
            "description" to o("musicDescriptionShelfRenderer" to o("description" to textRuns("${l.title}: ${l.songs.size} songs by " +
                l.songs.flatMap { it.artists }.distinct().take(5).joinToString { it.name })))))
        return o("contents" to o("twoColumnBrowseResultsRenderer" to o(
            "tabs" to listOf(o("tabRenderer" to o("content" to o("sectionListRenderer" to o("contents" to listOf(header)))))),
            "secondaryContents" to o("sectionListRenderer" to o("contents" to listOf(o("musicShelfRenderer" to listShelf(l, 0))))))))
    }

    private fun listShelf(l: SongList, from: Int) = o(
        "contents" to l.songs.drop(from).take(PAGE).mapIndexed { i, s -> songRow(s, l, from + i) },
        "continuations" to if (from + PAGE < l.songs.size) continuations("list", l.browseId, (from + PAGE).toString()) else null)

    private fun related(song: Song) = o("contents" to singleColumn(listOf(
        carousel("You might also like", catalogue.radio(song).drop(1).take(8).map { songRow(it) }),
        carousel("Recommended playlists", catalogue.playlistsOf(song).map(::playlistCard)),
        carousel("Similar artists", song.artists.flatMap { similarArtists(it) }.distinct().map(::artistCard)),
        carousel("More from ${song.artists[0].name}", song.artists.flatMap { albumsOf(it) }.distinct().map(::albumCard)))))

    private fun continuation(t: String): JsonObject? {
        val parts = untoken(t)
        val from = parts.getOrNull(2)?.toIntOrNull() ?: return null
        return when (parts[0]) {
            "home" -> o("continuationContents" to o("sectionListContinuation" to homeSections(from)))
            "list" -> catalogue.list(parts[1])?.let { o("continuationContents" to o("musicPlaylistShelfContinuation" to listShelf(it, from))) }
            "artist" -> catalogue.artists[parts[1]]?.let { o("continuationContents" to o("musicShelfContinuation" to shelf(it.songs, "artist", it.id, from))) }
            "search" -> o("continuationContents" to o("musicShelfContinuation" to searchShelf(parts[1], parts[3], from).second))
            "next" -> o("continuationContents" to o("playlistPanelContinuation" to queue(parts[1], parts[3], from)))
            else -> null
        }
    }

    // ---- search ----

    private val sections = listOf("songs" to "Songs", "albums" to "Albums", "artists" to "Artists", "playlists" to "Playlists")

    /** Rows of one section matching the query, from a position; first: how many match. */
    private fun searchShelf(section: String, query: String, from: Int, size: Int = PAGE): Pair<Int, JsonObject> {
        val q = query.lowercase().trim()
        val rows = when (section) {
            "songs" -> catalogue.searchSongs(q).map { songRow(it) }
            "albums" -> catalogue.searchAlbums(q).map(::albumRow)
            "artists" -> catalogue.searchArtists(q).map(::artistRow)
            else -> catalogue.searchPlaylists(q).map(::playlistRow)
        }
        return rows.size to o("contents" to rows.drop(from).take(size),
            "continuations" to if (from + size < rows.size) continuations("search", section, (from + size).toString(), query) else null)
    }

    private fun search(query: String, params: String?): JsonObject {
        val q = query.lowercase().trim()
        // Search filters here are plain section names (songs, albums, artists, playlists) passed
        // as params, not Innertube's encoded filter params; without params each section shows at
        // most 3 rows, and with one the chosen section pages by 5.
        val shelves = sections.filter { params == null || it.first == params }.mapNotNull { (id, title) ->
            val (count, shelf) = searchShelf(id, query, 0, if (params == null) 3 else PAGE)
            if (count == 0) null else o("musicShelfRenderer" to JsonObject(shelf + o("title" to textRuns(title),
                "bottomText" to textRuns(title), "bottomEndpoint" to o("searchEndpoint" to o("query" to query, "params" to id)))))
        }
        val top = if (params != null || q.isEmpty()) null else catalogue.searchArtists(q).firstOrNull()?.let {
            topCard(it.name, listOf(run("Artist")), it.id, browseEp(it.id, ARTIST))
        } ?: catalogue.searchSongs(q).firstOrNull()?.let {
            topCard(it.title, listOf(run("Song • ")) + artistRuns(it.artists), it.id, watchEp(it))
        }
        return o("contents" to o("tabbedSearchResultsRenderer" to o("tabs" to listOf(o("tabRenderer" to o("content" to o(
            "sectionListRenderer" to o("contents" to listOfNotNull(top) + shelves))))))))
    }

    private fun topCard(title: String, subtitle: List<JsonObject>, id: String, nav: JsonObject) = o("musicCardShelfRenderer" to o(
        "header" to o("musicCardShelfHeaderBasicRenderer" to o("title" to textRuns("Top result"))),
        "title" to runs(run(title, nav)), "subtitle" to o("runs" to subtitle), "thumbnail" to thumbRenderer(id)))

    private fun suggestions(input: String): JsonObject {
        val q = input.lowercase().trim()
        val found = if (q.isEmpty()) emptyList() else (catalogue.searchArtists(q).map { it.name } +
            catalogue.searchSongs(q).map { it.title } + catalogue.searchAlbums(q).map { it.title })
            .filter { it.lowercase().contains(q) }.distinct().sortedBy { !it.lowercase().startsWith(q) }.take(6)
        return o("contents" to listOf(o("searchSuggestionsSectionRenderer" to o("contents" to found.map {
            o("searchSuggestionRenderer" to o("suggestion" to textRuns(it), "navigationEndpoint" to o("searchEndpoint" to o("query" to it))))
        }))))
    }

    // ---- next, player, audio ----

    /** The songs that play: a known list from the song on, else the song's radio. */
    private fun queueSongs(videoId: String, playlistId: String): Pair<SongList?, List<Song>> {
        val list = catalogue.list(playlistId)
        if (list != null) {
            val at = list.songs.indexOfFirst { it.id == videoId }.coerceAtLeast(0)
            return list to list.songs.drop(at) + list.songs.take(at)
        }
        return null to (catalogue.songs[videoId]?.let { catalogue.radio(it) } ?: emptyList())
    }

    private fun queue(videoId: String, playlistId: String, from: Int): JsonObject {
        val (list, songs) = queueSongs(videoId, playlistId)
        return o("playlistId" to (list?.playlistId ?: "RDAMVM$videoId"),
            "contents" to songs.drop(from).take(10).mapIndexed { i, s ->
                o("playlistPanelVideoRenderer" to o("title" to textRuns(s.title),
                    "longBylineText" to o("runs" to artistRuns(s.artists) + run(" • ") + run(s.album.title, browseEp(s.album.browseId, ALBUM))),
                    "lengthText" to textRuns(duration(s.seconds)), "thumbnail" to o("thumbnails" to thumbs(s.id)),
                    "navigationEndpoint" to watchEp(s, list, from + i)))
            },
            "continuations" to if (from + 10 < songs.size) continuations("next", videoId, (from + 10).toString(), playlistId) else null)
    }

    private fun next(videoId: String?, playlistId: String?): JsonObject {
        val id = videoId ?: catalogue.list(playlistId)?.songs?.firstOrNull()?.id.orEmpty()
        val tabs = listOfNotNull(
            o("tabRenderer" to o("title" to "Up next", "content" to o("musicQueueRenderer" to o("content" to o(
                "playlistPanelRenderer" to queue(id, playlistId.orEmpty(), 0)))))),
            catalogue.songs[id]?.let { o("tabRenderer" to o("title" to "Related", "endpoint" to browseEp("MPTRt_$id", "MUSIC_PAGE_TYPE_TRACK_RELATED"))) })
        return o("contents" to o("singleColumnMusicWatchNextResultsRenderer" to o("tabbedRenderer" to o(
            "watchNextTabbedResultsRenderer" to o("tabs" to tabs)))))
    }

    private fun player(videoId: String?): JsonObject {
        val song = catalogue.songs[videoId]
            ?: return o("playabilityStatus" to o("status" to "ERROR", "reason" to "This song is not in the catalogue"))
        // The answer lists a single WAV format served from this host, where the real player
        // response lists several compressed formats served from other hosts; the whole WAV is
        // built here only to report its length.
        return o("playabilityStatus" to o("status" to "OK"),
            "videoDetails" to o("videoId" to song.id, "title" to song.title, "lengthSeconds" to song.seconds.toString()),
            "streamingData" to o("expiresInSeconds" to "21540", "adaptiveFormats" to listOf(o("itag" to 1, "url" to "$baseUrl/audio/${song.id}",
                "mimeType" to "audio/wav", "bitrate" to RATE * 16L, "contentLength" to wav(song).size.toString()))))
    }

    private val RATE = 8000

    /** Two seconds of a tone whose pitch comes from the song's id, as 16-bit mono WAV. */
    private fun wav(song: Song): ByteArray {
        val n = RATE * 2
        val pitch = 220.0 + Catalogue.hash(song.id) % 440
        val b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN)
        b.put("RIFF".toByteArray()).putInt(36 + n * 2).put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1)
            .putInt(RATE).putInt(RATE * 2).putShort(2).putShort(16).put("data".toByteArray()).putInt(n * 2)
        for (i in 0 until n) b.putShort((sin(2 * PI * pitch * i / RATE) * 8000 * min(1.0, (n - i) / 800.0)).toInt().toShort())
        return b.array()
    }

    private fun audio(ex: HttpExchange, videoId: String) {
        val song = catalogue.songs[videoId] ?: return send(ex, 404, "text/plain", "no such song".toByteArray())
        val all = wav(song)
        // Only the start of a Range header is read, so bytes=100- and bytes=100-199 both get every
        // byte from 100 to the end, where HTTP range support would stop the second at byte 199; a
        // start at or past the end gets 416.
        val from = ex.requestHeaders.getFirst("Range")?.let { Regex("bytes=(\\d+)-").find(it)?.groupValues?.get(1)?.toInt() }
        if (from == null) return send(ex, 200, "audio/wav", all)
        if (from >= all.size) return send(ex, 416, "text/plain", ByteArray(0))
        ex.responseHeaders.add("Content-Range", "bytes $from-${all.size - 1}/${all.size}")
        send(ex, 206, "audio/wav", all.copyOfRange(from, all.size))
    }

    private fun image(id: String): ByteArray {
        // The s size in thumbnail URLs is ignored here: every image is 8x8 pixels in one solid
        // colour taken from the id's hash, where real thumbnails are pictures at the sizes their
        // URLs list.
        val img = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 8) for (y in 0 until 8) img.setRGB(x, y, Catalogue.hash(id) and 0xFFFFFF)
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }
}
