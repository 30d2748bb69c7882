/*
 * Gives the search rows' binding fields the names their adapters and the download listener read;
 * each property only returns an existing field.
 */
package melody.offline.music.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import melody.offline.music.databinding.SearchHistoryAdapterItemBinding
import melody.offline.music.databinding.SearchResultOtherItemBinding

// The search rows' bindings under the names their adapters and the download listener read.

val SearchHistoryAdapterItemBinding.queryText: TextView get() = keyword
val SearchHistoryAdapterItemBinding.rootRow: LinearLayout get() = rootView

/**
 * These three use the same names as DetailsListRow's download views, so the download listener
 * reads both kinds of row the same way.
 */
val SearchResultOtherItemBinding.downloadButton: RelativeLayout get() = buttonContainer
val SearchResultOtherItemBinding.downloadIcon: ImageView get() = actionButton
val SearchResultOtherItemBinding.downloadProgress: ProgressBar get() = progressBar
