package melody.offline.music.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The local sound last started, the one row of `current_playing_audio`. The player stores it with
 * the flag named `isOnline`, kept in the `selected` column. Screens read it as title/path.
 */
@Entity(tableName = "current_playing_audio")
class CurrentPlayingAudio(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val name: String,
    val file: String,
    val image: String,
    val duration: Long,
    isOnline: Boolean
) {
    @ColumnInfo(name = "selected")
    val selected: Boolean = isOnline

    val title: String get() = name
    val path: String get() = file
}
