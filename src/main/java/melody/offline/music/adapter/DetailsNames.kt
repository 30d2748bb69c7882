package melody.offline.music.adapter

import melody.offline.music.databinding.DetailsListItemBinding
import melody.offline.music.databinding.RelatedPlaylistItemBinding

/**
 * A details_list_item row under the names DetailsListAdapter and DownloadClickListener give its
 * views: the first line (subtitleMarquee) shows the song title, the second (titleMarquee) the
 * artist; trailingContainer is the playing marker over the picture; thumbnail is the download
 * icon inside contentRow, the download button.
 */
class DetailsListRow(val views: DetailsListItemBinding) {
    val root get() = views.root
    val playIcon get() = views.album
    val durationText get() = views.duration
    val trailingContainer get() = views.albumContainer
    val subtitleMarquee get() = views.titleMarquee
    val titleMarquee get() = views.artistMarquee
    val contentRow get() = views.buttonContainer
    val thumbnail get() = views.actionButton
    val progressBar get() = views.progressBar
    val moreIcon get() = views.moreButton
    val downloadButton get() = views.buttonContainer
    val downloadIcon get() = views.actionButton
    val downloadProgress get() = views.progressBar
}

/** The row view the related album and playlist adapters hand to their view holders. */
val RelatedPlaylistItemBinding.rootRow get() = root
