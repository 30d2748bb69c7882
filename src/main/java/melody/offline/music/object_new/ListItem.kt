/*
 * Empty open base class that gives ArtistItem and PlaylistItem one shared supertype.
 */
package melody.offline.music.object_new

open class ListItem
