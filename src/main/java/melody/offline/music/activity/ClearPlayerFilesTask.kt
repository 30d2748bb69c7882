/*
 * Empties the PlayerOO folder under the app's internal files directory, removing plain files and
 * whole subdirectories while keeping the folder itself.
 */
package melody.offline.music.activity

import android.content.Context
import java.io.File

/**
 * Used to delete Player files.
 */
internal class ClearPlayerFilesTask(private val context: Context) {

    fun run() {
        val playerDir = File(context.filesDir, "PlayerOO")

        if (playerDir.exists()) {
            // listFiles() returns null on an I/O error, and then nothing is deleted.
            playerDir.listFiles()?.let { files ->
                files.forEach { child ->
                    if (child.isFile) {
                        child.delete()
                    } else if (child.isDirectory) {
                        child.deleteRecursively()
                    }
                }
            }
        }
    }

}
