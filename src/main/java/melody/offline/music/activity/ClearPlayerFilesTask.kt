package melody.offline.music.activity

import android.content.Context
import java.io.File

/**
 * Used to delete Player files.
 */
internal class ClearPlayerFilesTask(private val context: Context) {

    fun run() {
        val file = File(context.filesDir, "PlayerOO")

        // Only the contents of PlayerOO are deleted, and the directory itself stays. A null
        // listFiles result skips the sweep, and failed deletes are ignored.
        if (file.exists()) {
            file.listFiles()?.let { files ->
                files.forEach { p ->
                    if (p.isFile) {
                        p.delete()
                    } else if (p.isDirectory) {
                        p.deleteRecursively()
                    }
                }
            }
        }
    }

}
