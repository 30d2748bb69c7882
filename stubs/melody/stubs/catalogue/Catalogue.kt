// Stand-in for the catalogue (Innertube) server's data: a small catalogue of artists, albums,
// playlists, songs and moods that CatalogueServer computes its answers from.
package melody.stubs.catalogue

import java.security.MessageDigest
import java.util.Base64

class Artist(val id: String, val name: String) {
    val songs = mutableListOf<Song>()
    val albums = mutableListOf<SongList>()
}

class Song(val id: String, val title: String, val artists: List<Artist>, val seconds: Int) {
    lateinit var album: SongList
}

/** An album or a playlist: a titled list of songs that plays in order. */
class SongList(
    val browseId: String, val playlistId: String, val title: String, val artist: Artist?,
    val year: Int, val songs: List<Song>, val mood: Mood? = null
) {
    val isAlbum get() = artist != null
}

class Mood(val id: String, val title: String, val color: Long)

/** The catalogue, built the same way on every start. */
class Catalogue {
    val artists = LinkedHashMap<String, Artist>()
    val songs = LinkedHashMap<String, Song>()
    val lists = LinkedHashMap<String, SongList>()
    val moods = listOf("Chill", "Workout", "Party", "Focus", "Romance", "Pop", "Hip-Hop", "Latin", "K-Pop", "R&B")
        .map { Mood("mood_" + slug(it), it, 0xFF000000 or (hash(it).toLong() and 0xFFFFFF)) }
    val trending: List<Song>

    init {
        val byArtist = LinkedHashMap<Artist, MutableList<Song>>()
        trending = TRENDING.map { line ->
            val (id, title, names) = line.split('|')
            // Song lengths are made up: 150 to 239 seconds from a hash of the id, not the tracks'
            // real durations.
            val song = Song(id, title, names.split(", ").map { artist(it) }, 150 + hash(id) % 90)
            songs[id] = song
            byArtist.getOrPut(song.artists[0]) { mutableListOf() }.add(song)
            song
        }
        // Each lead artist has one album: their songs, then other takes of their first song.
        for ((artist, own) in byArtist) {
            val first = own[0]
            val takes = listOf("Live", "Acoustic", "Remix", "Instrumental", "Sped Up").map { take ->
                val id = digest(first.id + take).take(11)
                Song(id, "${first.title} ($take)", first.artists, first.seconds + hash(id) % 40).also { songs[id] = it }
            }
            // Album ids here come from a SHA-1 digest of the artist id under the MPREb_ and
            // OLAK5uy_ prefixes that YouTube Music album ids carry, whereas the service assigns
            // its own ids.
            val key = digest(artist.id).take(12)
            val album = SongList("MPREb_$key", "OLAK5uy_$key", "${first.title} (Deluxe)", artist, 2015 + hash(key) % 10, own + takes)
            lists[album.browseId] = album
            album.songs.forEach { it.album = album }
            artist.albums.add(album)
        }
        for (song in songs.values) song.artists.forEach { it.songs.add(song) }
        addList("Trending Now", trending, null)
        for (mood in moods) {
            addList("${mood.title} Mix", songs.values.filter { hash(it.id + mood.id) % 3 == 0 }, mood)
            addList("${mood.title} Essentials", songs.values.filter { hash(it.id + mood.id) % 3 == 1 }, mood)
        }
    }

    private fun addList(title: String, list: List<Song>, mood: Mood?) {
        val key = "PL" + digest(title).take(16)
        lists["VL$key"] = SongList("VL$key", key, title, null, 2024, list, mood)
    }

    private fun artist(name: String) = artists.values.firstOrNull { it.name == name }
        ?: Artist("UC" + digest(name).take(22), name).also { artists[it.id] = it }

    fun list(id: String?): SongList? = lists[id] ?: lists.values.firstOrNull { it.playlistId == id }

    /** Playlists (not albums) a song is in. */
    fun playlistsOf(song: Song) = lists.values.filter { !it.isAlbum && song in it.songs }

    /** The song's radio: the song, then its artists' songs, then songs sharing its playlists. */
    fun radio(song: Song): List<Song> =
        (listOf(song) + song.artists.flatMap { it.songs } + playlistsOf(song).flatMap { it.songs }).distinct().take(30)

    fun matches(text: String, query: String) = text.lowercase().contains(query)

    /**
     * Search here keeps each song whose title or any artist name contains the lowercase query as a
     * substring, in catalogue order, whereas YouTube Music ranks its results and also finds near
     * matches.
     */
    fun searchSongs(q: String) = songs.values.filter { s -> matches(s.title, q) || s.artists.any { matches(it.name, q) } }
    fun searchAlbums(q: String) = lists.values.filter { it.isAlbum && (matches(it.title, q) || matches(it.artist!!.name, q)) }
    fun searchArtists(q: String) = artists.values.filter { matches(it.name, q) }
    fun searchPlaylists(q: String) = lists.values.filter { !it.isAlbum && matches(it.title, q) }

    companion object {
        fun digest(s: String): String = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-1").digest(s.toByteArray()))

        fun hash(s: String): Int = s.hashCode() and 0x7fffffff

        fun slug(s: String) = s.lowercase().replace(Regex("[^a-z0-9]+"), "_")

        /** The 28 songs the app's trending list names: id, title, artists. */
        val TRENDING = listOf(
            "ekr2nIex040|APT.|ROSÉ, Bruno Mars",
            "BDq_I-4FY2U|Bad Dreams|Teddy Swims",
            "kPa7bsKwL-c|Die With A Smile|Lady Gaga, Bruno Mars",
            "LIY7F-ld8bU|Ordinary|Alex Warren",
            "_ymicn0_GYc|Tu Boda|Óscar Maydon, Fuerza Regida",
            "S25S9kK41aU|earthquake|JISOO",
            "kIft-LUHHVA|Espresso|Sabrina Carpenter",
            "XVveECQmiAk|luther|Kendrick Lamar, SZA",
            "qsQqvqyhbW4|Mantra|JENNIE",
            "_9hkXCYiEjc|No One Noticed|The Marias",
            "eLhSxOAaWmg|Beautiful Things|Benson Boone",
            "mHTO2Xu3dlg|Busy Woman|Sabrina Carpenter",
            "u4SSOgZNYYM|Guess featuring billie eilish|Charli xcx, Billie Eilish",
            "529VgRXlmuI|Abracadabra|Lady Gaga",
            "f73laCUMUW0|toxic till the end|ROSE",
            "R2h6KIpBums|Story of My Life|One Direction",
            "5bzr3_UFzCw|Messy|Lola Young",
            "RSvU4J01jM4|No Pole|Don Toliver",
            "WKZO-CWeOVA|BIRDS OF FEATHER|Billie Eilish",
            "3Zd2JobL3uw|Are You Even Real|Teddy Swims, GIVEON",
            "TiebZllW8As|DtMF|Bad Buddy",
            "a-cVVngTYt8|LV Bag|Don Toliver, Speedy, j-hope, Pharrell Williams",
            "W_YOJWZIjxo|That's So True|Gracie Abrams",
            "qhbE4QSHPmU|Fat Juicy & Wet|Sexyy Red, Bruno Mars",
            "VZ-oGLluGAc|Good Luck, Babe!|Chappell Roan",
            "jEsF_aWeTPM|ALL MY LOVE|Coldplay",
            "a4O-abCXsfA|Timeless|The Weekend, Playboi Carti",
            "QyXOzqlusSU|Again|Fetty Wap"
        )
    }
}
