package melody.offline.music.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A downloaded (or downloading) song, a row of the `OfflineBean` table. */
@Entity
data class OfflineBean(
    val videoId: String,
    val title: String,
    val name: String,
    val thumbnail: String?,
    var bytesDownloaded: Long?,
    var size: String?,
    var isOffline: Boolean,
    var isFavorite: Boolean
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
