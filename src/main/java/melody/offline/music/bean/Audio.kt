package melody.offline.music.bean

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/** A local sound (bundled asset or imported device music): a row of the `Audio` table; travels in intents. */
@Entity(tableName = "Audio")
data class Audio(
    val name: String,
    val file: String,
    val image: String,
    val duration: Long,
    val selected: Boolean
) : Serializable {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
