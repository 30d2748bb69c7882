/*
 * Shows each suggestion string as one keyword row and gives each row a click listener holding this
 * adapter, its position and kind 10. The host stores its SearchFragment in fragment, and the
 * listener can read that field through the adapter when the row is tapped.
 */
package melody.offline.music.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import melody.offline.music.R
import melody.offline.music.databinding.SearchSuggestionsAdapterItemBinding
import melody.offline.music.fragment.SearchFragment

/** The suggestions for what is typed; a tap searches it (AdapterClickListener kind 10). */
class SearchSuggestionsAdapter(
    val activity: FragmentActivity,
    val items: List<String>,
) : RecyclerView.Adapter<SearchSuggestionsAdapter.ViewHolder>() {

    var fragment: SearchFragment? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.search_suggestions_adapter_item, parent, false)
        // The binding is built by hand from the inflated view, so the layout's root must be a
        // LinearLayout or this cast throws when the holder is created.
        return ViewHolder(SearchSuggestionsAdapterItemBinding(view as LinearLayout, view.findViewById<TextView>(R.id.item_keyword)))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.keyword.text = items[position]
        // The listener is rebuilt on each bind so its fixed position matches the row now shown.
        holder.itemView.setOnClickListener(AdapterClickListener(this, position, 10))
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(val binding: SearchSuggestionsAdapterItemBinding) : RecyclerView.ViewHolder(binding.rootView)
}
