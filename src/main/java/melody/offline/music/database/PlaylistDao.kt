/*
 * Declares the Room access to playlists and their items; items belong to a playlist through the
 * playlist_id column. Both are inserted, updated and deleted as whole entities, and playlists can
 * also be found by title or id. getPlaylists and getItemsByPlaylistId are not suspend, so they run
 * on the caller's thread.
 */
package melody.offline.music.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import melody.offline.music.bean.Playlist
import melody.offline.music.bean.PlaylistItem

@Dao
interface PlaylistDao {
    /**
     * Returns the row id of the new playlist, which callers can use as an item's playlist_id.
     */
    @Insert
    suspend fun insertPlaylist(playlist: Playlist): Long

    @Query("SELECT * FROM playlists")
    fun getPlaylists(): List<Playlist>

    @Update
    suspend fun updatePlaylist(playlist: Playlist)

    @Delete
    suspend fun deletePlaylist(playlist: Playlist)

    // PlaylistItem CRUD
    @Insert
    suspend fun insertItem(item: PlaylistItem)

    // Find playlist by name
    @Query("SELECT * FROM playlists WHERE title = :name LIMIT 1")
    suspend fun findPlaylistByName(name: String): Playlist?

    // Delete playlist by ID
    @Query("DELETE FROM playlists WHERE id = :id")
    suspend fun deletePlaylistById(id: Int)

    /**
     * The item is matched by its primary key; if no row matches, nothing is deleted.
     */
    @Delete
    suspend fun deleteItem(item: PlaylistItem)

    // Find playlist by ID
    @Query("SELECT * FROM playlists WHERE id = :id LIMIT 1")
    suspend fun findPlaylistById(id: Int): Playlist?

    @Query("SELECT * FROM playlist_items WHERE playlist_id = :playlistId")
    fun getItemsByPlaylistId(playlistId: Int): List<PlaylistItem>

    /**
     * REPLACE means a unique-key conflict replaces the conflicting row instead of aborting. The
     * returned count is 0 when the item's key matches no row.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateItem(item: PlaylistItem): Int

    /**
     * Every item is deleted by its key in one call; an empty list deletes nothing.
     */
    @Delete
    suspend fun deleteItems(items: List<PlaylistItem>)
}
