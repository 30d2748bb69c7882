/*
 * Lists past search queries as single-text rows and forwards taps by position to a SearchFragment
 * assigned after construction. Each row is inflated without being attached, and its one text view
 * is checked before the binding is built by hand. The list is read in place, so changes made by
 * its owner need a notify call to appear.
 */
package melody.offline.music.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import melody.offline.music.R
import melody.offline.music.databinding.SearchHistoryAdapterItemBinding
import melody.offline.music.fragment.SearchFragment

class SearchHistoryAdapter(
    val activity: FragmentActivity,
    val items: ArrayList<String>,
) : RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder>() {

    /**
     * The fragment is assigned after construction; while it is null, row taps are ignored.
     */
    var fragment: SearchFragment? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.search_history_adapter_item, parent, false)
        // A layout without item_keyword throws NullPointerException naming that id, and a root
        // that is not a LinearLayout makes the cast below throw.
        val queryText = ViewBindings.findChildViewById<TextView>(view, R.id.item_keyword)
        if (queryText == null) {
            val resourceName = view.resources.getResourceName(R.id.item_keyword)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        val binding = SearchHistoryAdapterItemBinding(view as LinearLayout, queryText)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.binding.queryText.text = item

        holder.itemView.setOnClickListener {
            // Only the bind-time position reaches the fragment, not the query string.
            fragment?.onItemClick(position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(
        val binding: SearchHistoryAdapterItemBinding,
    ) : RecyclerView.ViewHolder(binding.rootRow)

    /**
     * This interface declares no members.
     */
    interface HistoryOnItemClickListener
}
