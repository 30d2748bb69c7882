package melody.offline.music.util

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri

/** Milliseconds as m:ss (h:mm:ss from an hour on). */
fun Long.formatDuration(): String {
    val s = this / 1000
    return if (s >= 3600) "%d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60) else "%d:%02d".format(s / 60, s % 60)
}

/** A file reached over the network (its duration can't be read here). */
fun isRemoteFile(file: String): Boolean = file.startsWith("http://") || file.startsWith("https://")

/** A full URI (web or content); a bare name is a bundled asset. */
fun String.isUrl(): Boolean = Uri.parse(this).scheme != null

/** The duration in ms of a bundled asset or a URI; throws when it can't be read. */
fun getDuration(context: Context, file: String): Long {
    val retriever = MediaMetadataRetriever()
    try {
        if (file.isUrl()) {
            retriever.setDataSource(context, Uri.parse(file))
        } else {
            context.assets.openFd(file).use { retriever.setDataSource(it.fileDescriptor, it.startOffset, it.length) }
        }
        return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!.toLong()
    } finally {
        retriever.release()
    }
}

/** As [getDuration], but 0 when the duration can't be read. */
fun getFileDuration(context: Context, file: String): Long =
    try { getDuration(context, file) } catch (e: Exception) { 0L }
