/*
 * Binds each mood or genre item to a row that shows its text beside a coloured stripe. Each row
 * gets a click listener holding this adapter, the row position and kind 8. Because the listener
 * holds the adapter and not a copy of onItemClickListener, the host can set or replace that field
 * after binding and a tap still reads the current value.
 */
package melody.offline.music.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import melody.offline.music.R
import melody.offline.music.innertube.Innertube

/** The moods and genres buttons; a tap opens the mood's page (AdapterClickListener kind 8). */
class SearchMoodGenreAdapter(
    val items: List<Innertube.MoodGenreItem>,
) : RecyclerView.Adapter<SearchMoodGenreAdapter.ViewHolder>() {

    /** The tab the buttons open pages from, with the items the taps read. */
    interface OnItemClickListener {
        val items: List<Any?>
        val fragment: Fragment
    }

    var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_mood_genre_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.text
        // toInt() narrows the stored colour to the 32-bit ARGB int that setBackgroundColor takes;
        // from a Long only the low 32 bits are kept, so 0xFF2196F3 stays the same opaque colour.
        holder.stripe.setBackgroundColor(item.leftStripeColor.toInt())
        // A new listener is made on each bind because the position is fixed inside it, so a
        // recycled holder never reports the row it showed earlier.
        holder.itemView.setOnClickListener(AdapterClickListener(this, position, 8))
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes a layout without this id fail when the holder is created, not later at
         * bind.
         */
        val stripe: View = view.findViewById(R.id.mood_genre_stripe)!!
        val text: TextView = view.findViewById(R.id.mood_genre_text)!!
    }
}
