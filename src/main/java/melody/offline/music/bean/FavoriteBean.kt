package melody.offline.music.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A liked song, a row of the `FavoriteBean` table; unliking clears [isFavorite]. */
@Entity
data class FavoriteBean(
    val videoId: String,
    val title: String,
    val name: String,
    val thumbnail: String?,
    var isFavorite: Boolean
) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
