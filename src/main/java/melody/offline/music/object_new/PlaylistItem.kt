/*
 * Empty ListItem subtype, told apart from ArtistItem only by its class.
 */
package melody.offline.music.object_new

class PlaylistItem : ListItem()
