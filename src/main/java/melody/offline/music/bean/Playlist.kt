package melody.offline.music.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A user playlist, a row of `playlists`; its name is kept in the `title` column. */
@Entity(tableName = "playlists")
data class Playlist(
    @JvmField @PrimaryKey(autoGenerate = true) val id: Int,
    @JvmField @ColumnInfo(name = "title") val name: String
) {
    val title: String get() = name
}
