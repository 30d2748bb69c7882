/*
 * Shows liked songs as RecyclerView rows. onCreateViewHolder inflates liked_list_item and looks up
 * each required child by id, then builds a LikedListItemBinding or throws at once.
 * onBindViewHolder fills a row from items[position] with album art, title, an optional artist, the
 * favourite icon and a now-playing highlight. The highlight comes from MediaControllerManager's
 * active controller and is read only while binding, so a row's highlight changes only when that
 * row is rebound. Row, favourite and more clicks go to listener objects built from this adapter
 * plus either the item or the bound position.
 */
package melody.offline.music.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.callbacks.ClickDispatcher
import com.bumptech.glide.Glide
import melody.offline.music.R
import melody.offline.music.activity.MoLikedSongsActivity
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.databinding.LikedListItemBinding
import melody.offline.music.media.MediaControllerManager
import melody.offline.music.view.MarqueeTextView

class LikedSongsAdapter(
    val activity: MoLikedSongsActivity, list: ArrayList<PlaylistItem>
) : RecyclerView.Adapter<LikedSongsAdapter.ViewHolder>() {

    /**
     * Backs getItemCount and every bind. It starts as the list passed to the constructor, and the
     * adapter must be notified after this is replaced for the rows to follow.
     */
    var items: List<PlaylistItem> = list

    interface OnItemClickListener

    interface OnItemFavoritesClickListener

    interface OnMoreClickListener

    var favoriteClickHandler: MoLikedSongsActivity? = null

    var moreClickHandler: MoLikedSongsActivity? = null

    inner class ViewHolder(val binding: LikedListItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position is always in 0 until items.size because getItemCount reports items.size.
        val item: PlaylistItem = items[position]

        // Load Album art
        Glide.with(activity).load(item.thumbnail).into(holder.binding.ivAlbumArt)

        // Set Title
        holder.binding.tvTitle.text = item.title

        // Set Artist
        if (item.artist.isEmpty()) {
            // GONE collapses the view, so an empty artist string leaves no blank line under the
            // title.
            holder.binding.tvArtist.visibility = View.GONE
        } else {
            // This must be restored to VISIBLE because a recycled holder may still be GONE from an
            // earlier item that had no artist.
            holder.binding.tvArtist.visibility = View.VISIBLE
            holder.binding.tvArtist.text = item.artist
        }

        // Show whether the song is a favorite
        if (item.isFavorite) {
            // Both branches set an image, so a recycled row never keeps the previous item's
            // favourite state.
            holder.binding.ivFavorites.setImageResource(R.drawable.ic_liked)
        } else {
            holder.binding.ivFavorites.setImageResource(R.drawable.unliked_icon)
        }

        // This is looked up on every bind, so the highlight shows whatever is playing at the
        // moment this row is bound.
        val controller = MediaControllerManager.getActiveController()
        // Highlighting depends on the active controller. When the controller or its current item
        // is null, the row is reset as not playing.
        run {
            // Get the currently playing item
            val currentItem = controller?.currentMediaItem
            // Check the song is playing and change color of text
            if (currentItem != null && currentItem.mediaId == item.mediaId) {
                // Matching uses mediaId only. For example, a row whose mediaId is "abc" is
                // highlighted whenever the controller's current item also has mediaId "abc",
                // whatever its title or position.
                holder.binding.iconAudio.visibility = View.VISIBLE
                holder.binding.tvTitle.setTextColor(activity.getColor(R.color.color_primary))
                holder.binding.tvArtist.setTextColor(activity.getColor(R.color.color_primary_light))
            } else {
                // Otherwise reset colors
                holder.binding.tvTitle.setTextColor(activity.getColor(R.color.white))
                // The else branch resets every property the match branch changes, so a recycled
                // row does not stay highlighted.
                holder.binding.tvArtist.setTextColor(activity.getColor(R.color.white70))
                holder.binding.iconAudio.visibility = View.GONE
            }
        }

        // Handle click of item
        holder.itemView.setOnClickListener(ClickDispatcher(this, item, 3))

        // Handle click of favorites button
        holder.binding.rlFavorites.setOnClickListener(LikedSongsClickListener(this, position, 0))

        // Handle click of more button
        holder.binding.ivMore.setOnClickListener(LikedSongsClickListener(this, position, 1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself, and parent is still
        // passed so the root's layout params are resolved against it.
        val view = LayoutInflater.from(activity).inflate(R.layout.liked_list_item, parent, false)
        // Id of the first required child view that is missing
        var missingId = R.id.fav_bg
        // The lookups run in a fixed order, each nested inside the previous success. missingId is
        // advanced before each lookup, so when one returns null it names exactly that view.
        val rlFavorites = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.fav_bg)
        if (rlFavorites != null) {
            missingId = R.id.fav_icon
            val ivFavorites = ViewBindings.findChildViewById<ImageView>(view, R.id.fav_icon)
            if (ivFavorites != null) {
                missingId = R.id.iv_album
                val ivAlbumArt = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_album)
                if (ivAlbumArt != null) {
                    missingId = R.id.layout_playing
                    val iconAudio = ViewBindings.findChildViewById<RelativeLayout>(view, R.id.layout_playing)
                    if (iconAudio != null) {
                        missingId = R.id.more_button
                        val ivMore = ViewBindings.findChildViewById<LinearLayout>(view, R.id.more_button)
                        if (ivMore != null) {
                            missingId = R.id.mtv_artist
                            val tvArtist = ViewBindings.findChildViewById<MarqueeTextView>(view, R.id.mtv_artist)
                            if (tvArtist != null) {
                                missingId = R.id.text_title
                                val tvTitle = ViewBindings.findChildViewById<MarqueeTextView>(view, R.id.text_title)
                                if (tvTitle != null) {
                                    // This is reached only when all seven children were found. The
                                    // root is cast to LinearLayout, so a layout with any other
                                    // root type throws ClassCastException here.
                                    return ViewHolder(
                                        LikedListItemBinding(
                                            view as LinearLayout, rlFavorites, ivFavorites, ivAlbumArt,
                                            iconAudio, ivMore, tvArtist, tvTitle
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the integer id into its package:type/name form for the error
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        // A layout missing a child fails on the first holder created, not later while binding.
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
