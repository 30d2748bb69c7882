/*
 * Lists liked or offline songs that can be added to a playlist. A song whose videoId is already in
 * playlistItems shows no add button. A row tap calls itemOnClick with the position the row was
 * bound at.
 */
package melody.offline.music.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import melody.offline.music.R
import melody.offline.music.bean.PlaylistItem

/**
 * The liked or offline songs offered to a playlist ([playlistItems] are the playlist's songs; a
 * song already there shows no add button). A row tap goes to [itemOnClickListener].
 */
class LikedOffineListAdapter(
    val context: Context,
    val playlistItems: List<PlaylistItem>,
    val items: List<PlaylistItem>
) : RecyclerView.Adapter<LikedOffineListAdapter.ViewHolder>() {

    interface ItemOnClickListener {
        fun itemOnClick(pos: Int)
        /**
         * The default forwards to itemOnClick, so implementers only have to write itemOnClick.
         */
        fun onItemClick(pos: Int) = itemOnClick(pos)
    }

    var itemOnClickListener: ItemOnClickListener? = null

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cover: ImageView = view.findViewById(R.id.iv_album)!!
        val title: TextView = view.findViewById(R.id.text_title)!!
        val artist: TextView = view.findViewById(R.id.mtv_artist)!!
        val add: View = view.findViewById(R.id.more_button)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.offline_list_item, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        holder.artist.text = item.name
        Glide.with(context).load(item.thumbnail).into(holder.cover)
        // INVISIBLE rather than GONE keeps the button's space, so rows stay aligned. The check
        // scans the whole playlist on every bind.
        holder.add.visibility =
            if (playlistItems.any { it.videoId == item.videoId }) View.INVISIBLE else View.VISIBLE
        // The position is fixed at bind time, but the listener is read at click time, so a
        // listener set later still works; with none set, the tap does nothing.
        holder.itemView.setOnClickListener { itemOnClickListener?.itemOnClick(position) }
    }
}
