package melody.offline.music.activity

import android.content.Context
import android.widget.Toast
import melody.offline.music.R

/** The toast the main screen shows on the first back press. */
fun exitToastFactory(context: Context, duration: Int): Toast =
    Toast.makeText(context, R.string.exit_toast, duration)
