/*
 * Converts decoded list rows, queue rows and cards into the app's song, album, playlist, artist
 * and video items, and a queue into a page of songs. List rows are read by column position: the
 * title first, then the authors, then the album. Queue rows split their byline by browse page
 * type. Cards read their title, subtitle runs and thumbnails through the private helpers. The song
 * converters return null when nothing plays, while the card converters always build an item and
 * leave missing parts null.
 */
package melody.offline.music.innertube.requests

import melody.offline.music.innertube.Innertube
import melody.offline.music.innertube.models.MusicResponsiveListItemRenderer
import melody.offline.music.innertube.models.MusicTwoRowItemRenderer
import melody.offline.music.innertube.models.NavigationEndpoint.Endpoint
import melody.offline.music.innertube.models.PlaylistPanelRenderer
import melody.offline.music.innertube.models.PlaylistPanelVideoRenderer
import melody.offline.music.innertube.models.Runs
import melody.offline.music.innertube.models.Thumbnail

// Turn the catalogue's rows and cards into the app's items.

private fun List<Runs.Run>?.browseInfos(pageType: String? = null): List<Innertube.Info<Endpoint.Browse>>? =
    this?.filter { run -> run.navigationEndpoint?.browseEndpoint?.let { pageType == null || it.pageType() == pageType } == true }
        ?.map { Innertube.Info(it) }

/**
 * Pairs the card title's joined text with its browse endpoint. The endpoint is null for cards that
 * play instead of opening a page.
 */
private fun MusicTwoRowItemRenderer.browseInfo() = Innertube.Info(title?.text(), navigationEndpoint?.browseEndpoint)

/**
 * Sizes come in JSON order, and the converters below take the first.
 */
private fun MusicTwoRowItemRenderer.thumbnails(): List<Thumbnail>? =
    thumbnailRenderer?.musicThumbnailRenderer?.thumbnail?.thumbnails

/** A song row; null when its title leads to no song. */
fun Innertube.SongItem.Companion.from(row: MusicResponsiveListItemRenderer): Innertube.SongItem? {
    // A row without flex columns or without a first title run is not a song.
    val columns = row.flexColumns ?: return null
    val title = columns.firstOrNull()?.renderer?.text?.runs?.firstOrNull() ?: return null
    // The title run must play a video, so rows whose title opens a page give null.
    if (title.navigationEndpoint?.watchEndpoint?.videoId == null) return null
    val thumbnails = row.thumbnail?.musicThumbnailRenderer?.thumbnail?.thumbnails
    // authors holds every run in the second column that opens any page, and album is the first
    // such run in the third column. Of the thumbnails, the last is kept as big and the first as
    // small.
    return Innertube.SongItem(
        info = Innertube.Info(title),
        authors = columns.getOrNull(1)?.renderer?.text?.runs.browseInfos(),
        album = columns.getOrNull(2)?.renderer?.text?.runs.browseInfos()?.firstOrNull(),
        durationText = row.fixedColumns?.firstOrNull()?.renderer?.text?.text(),
        bigThumbnail = thumbnails?.lastOrNull(),
        thumbnail = thumbnails?.firstOrNull()
    )
}

/** A song of the play queue; null when it leads to no song. */
fun Innertube.SongItem.Companion.from(item: PlaylistPanelVideoRenderer): Innertube.SongItem? {
    // A queue row counts as a song only when its watch endpoint names a videoId. That endpoint
    // becomes the item's target.
    val watch = item.navigationEndpoint?.watchEndpoint?.takeIf { it.videoId != null } ?: return null
    // Filtering by page type splits the byline. For example, runs "A", " • ", "B", where A opens
    // an artist page and B an album page, give authors [A] and album B.
    val byline = item.longBylineText?.runs
    return Innertube.SongItem(
        info = Innertube.Info(item.title?.text(), watch),
        authors = byline.browseInfos("MUSIC_PAGE_TYPE_ARTIST"),
        album = byline.browseInfos("MUSIC_PAGE_TYPE_ALBUM")?.firstOrNull(),
        durationText = item.lengthText?.text(),
        bigThumbnail = item.thumbnail?.thumbnails?.lastOrNull(),
        thumbnail = item.thumbnail?.thumbnails?.firstOrNull()
    )
}

/**
 * year is the text of the last subtitle run, whatever it holds. authors are all subtitle runs that
 * open a page.
 */
fun Innertube.AlbumItem.Companion.from(card: MusicTwoRowItemRenderer) = Innertube.AlbumItem(
    info = card.browseInfo(),
    authors = card.subtitle?.runs.browseInfos(),
    year = card.subtitle?.runs?.lastOrNull()?.text,
    thumbnail = card.thumbnails()?.firstOrNull()
)

/**
 * songCount is parsed from the joined subtitle, so "Playlist • 25 songs" gives 25. Without "N
 * songs" it stays null.
 */
fun Innertube.PlaylistItem.Companion.from(card: MusicTwoRowItemRenderer) = Innertube.PlaylistItem(
    info = card.browseInfo(),
    channel = card.subtitle?.runs.browseInfos()?.firstOrNull(),
    songCount = card.subtitle?.text()?.let { Regex("(\\d+) songs").find(it) }?.groupValues?.get(1)?.toInt(),
    thumbnail = card.thumbnails()?.firstOrNull()
)

/**
 * The whole subtitle text is kept, unparsed, as the subscriber count text.
 */
fun Innertube.ArtistItem.Companion.from(card: MusicTwoRowItemRenderer) = Innertube.ArtistItem(
    info = card.browseInfo(),
    subscribersCountText = card.subtitle?.text(),
    thumbnail = card.thumbnails()?.firstOrNull()
)

/**
 * Video cards play instead of opening a page, so info takes the watch endpoint. The last subtitle
 * run becomes the views text, and a card gives no duration.
 */
fun Innertube.VideoItem.Companion.from(card: MusicTwoRowItemRenderer) = Innertube.VideoItem(
    info = Innertube.Info(card.title?.text(), card.navigationEndpoint?.watchEndpoint),
    authors = card.subtitle?.runs.browseInfos(),
    viewsText = card.subtitle?.runs?.lastOrNull()?.text,
    durationText = null,
    thumbnail = card.thumbnails()?.firstOrNull()
)

/** The queue's songs with the token of its next part. */
fun PlaylistPanelRenderer.toItemsPage() = Innertube.ItemsPage<Innertube.SongItem>(
    items = contents?.mapNotNull { it.playlistPanelVideoRenderer?.let { item -> Innertube.SongItem.from(item) } },
    continuation = continuations?.firstOrNull()?.nextContinuationData?.continuation
)
