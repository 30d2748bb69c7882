package melody.offline.music.adapter

import melody.offline.music.databinding.DetailsListItemBinding
import melody.offline.music.databinding.RelatedPlaylistItemBinding

/**
 * A details_list_item row under the names DetailsListAdapter and DownloadClickListener give its
 * views: thumbnail is the song's picture, playingIndicator the playing marker over it, and
 * downloadIcon sits inside downloadButton.
 */
class DetailsListRow(val views: DetailsListItemBinding) {
    val root get() = views.root
    val thumbnail get() = views.album
    val positionText get() = views.duration
    val playingIndicator get() = views.albumContainer
    val titleMarquee get() = views.titleMarquee
    val artistMarquee get() = views.artistMarquee
    val progressBar get() = views.progressBar
    val moreIcon get() = views.moreButton
    val downloadButton get() = views.buttonContainer
    val downloadIcon get() = views.actionButton
    val downloadProgress get() = views.progressBar
}

/** The row view the related album and playlist adapters hand to their view holders. */
val RelatedPlaylistItemBinding.rootRow get() = root
