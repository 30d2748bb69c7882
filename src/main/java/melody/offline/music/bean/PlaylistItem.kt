package melody.offline.music.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A song row of the lists (playlists, liked, offline, home): stored in `playlist_items` when it
 * belongs to a playlist, whose deletion takes its items along. [title] is the song, [name] the
 * artist line.
 */
@Entity(
    tableName = "playlist_items",
    foreignKeys = [ForeignKey(
        entity = Playlist::class, parentColumns = ["id"], childColumns = ["playlist_id"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [Index("playlist_id")]
)
data class PlaylistItem(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "playlist_id") val playlistId: Int? = null,
    val videoId: String,
    val title: String,
    val name: String,
    val thumbnail: String?,
    var bytesDownloaded: Long? = null,
    var size: String? = null,
    var isOffline: Boolean,
    var isFavorite: Boolean
) {
    /**
     * The positional form of the home and offline lists (playlist id first, no row id). The
     * offline screen passes a trailing list code that nothing reads; it is not kept.
     */
    constructor(
        playlistId: Int?, videoId: String, title: String, name: String, thumbnail: String?,
        bytesDownloaded: Long?, size: String?, isOffline: Boolean, isFavorite: Boolean,
        @Suppress("UNUSED_PARAMETER") listCode: Int = 0
    ) : this(0, playlistId, videoId, title, name, thumbnail, bytesDownloaded, size, isOffline, isFavorite)

    /** No column holds a duration; the offline list shows it when set. */
    @Ignore
    var duration: String? = null

    val mediaId: String get() = videoId
    val artist: String get() = name
    val subtitle: String get() = name
    val desc: String get() = name
    val album: String get() = name
    val info: String? get() = size
    val isDownloaded: Boolean get() = isOffline
}

/**
 * The add-to-playlist form: whether the song is downloaded / liked, named existInDownload /
 * existInFavorite by the activities' sheets and offline / favorite by the fragments'.
 */
fun PlaylistItem(
    playlistId: Int?, videoId: String, title: String, name: String, thumbnail: String?,
    existInDownload: Boolean = false, existInFavorite: Boolean = false,
    offline: Boolean = existInDownload, favorite: Boolean = existInFavorite
) = PlaylistItem(
    playlistId = playlistId, videoId = videoId, title = title, name = name, thumbnail = thumbnail,
    isOffline = offline, isFavorite = favorite
)

/** The home page's form: a catalogue track with its download state. */
fun PlaylistItem(
    videoId: String, trackName: String, artistName: String, trackCoverUrl: String?,
    trackLocalCoverUrl: String?, offlineState: Long, offlineSize: String?,
    isOffline: Boolean, isFavorite: Boolean
) = PlaylistItem(
    videoId = videoId, title = trackName, name = artistName,
    thumbnail = trackCoverUrl ?: trackLocalCoverUrl, bytesDownloaded = offlineState,
    size = offlineSize, isOffline = isOffline, isFavorite = isFavorite
)
