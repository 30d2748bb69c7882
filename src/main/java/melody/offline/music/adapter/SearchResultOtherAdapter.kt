/*
 * Binds search results to rows with a title, a description line and a thumbnail, and uses videoId
 * to decide whether a row is a song. Song rows show download and more buttons, and the download
 * icon is drawn from the host's isDownloaded answer; other rows hide both buttons. Every row root
 * gets a ClickDispatcher with the item itself. The song buttons get listeners that hold this
 * adapter and the position, so at tap time they reach whichever listener fields and isDownloaded
 * lambda the host has set.
 */
package melody.offline.music.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ClickDispatcher
import com.bumptech.glide.Glide
import kotlin.jvm.internal.Ref
import melody.offline.music.R
import melody.offline.music.databinding.SearchResultOtherItemBinding
import melody.offline.music.innertube.Innertube

/**
 * Rows of search results. A tap opens the player, the artist or the album/playlist page
 * (ClickDispatcher kind 11); a song row also has download (DownloadClickListener kind 3) and more
 * (AdapterClickListener kind 9).
 */
class SearchResultOtherAdapter(
    val activity: FragmentActivity,
    val items: List<Innertube.SearchDataPage.SearchResult>,
) : RecyclerView.Adapter<SearchResultOtherAdapter.ViewHolder>() {

    interface OnItemMoreClickListener {
        fun onItemMoreClick(pos: Int)
    }

    interface OnItemDownloadClickListener {
        fun onItemDownloadClick(pos: Int, downloaded: Boolean)
    }

    var onItemMoreClickListener: OnItemMoreClickListener? = null
    var onItemDownloadClickListener: OnItemDownloadClickListener? = null

    /** Whether a song is downloaded; the host answers from the offline songs. */
    var isDownloaded: (String) -> Boolean = { false }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(SearchResultOtherItemBinding.inflate(LayoutInflater.from(activity), parent))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val binding = holder.binding
        binding.titleMarquee.text = item.title
        binding.artistMarquee.text = item.desc
        Glide.with(activity).load(item.thumbnail).placeholder(R.mipmap.default_cover).into(binding.album)
        // A null or empty videoId marks a row that is not a song: videoId "" gives song = false,
        // so both buttons are GONE and no button listeners are set.
        val song = !item.videoId.isNullOrEmpty()
        binding.downloadButton.visibility = if (song) View.VISIBLE else View.GONE
        binding.moreButton.visibility = if (song) View.VISIBLE else View.GONE
        if (song) {
            // The flag lives in a BooleanRef that is handed to the DownloadClickListener, so the
            // icon and the listener start from one mutable holder rather than separate copies of
            // the value.
            val downloaded = Ref.BooleanRef().apply { element = isDownloaded(item.videoId!!) }
            // Progress and icon are reset on every bind because a recycled holder may still show
            // another row's download progress.
            binding.downloadProgress.visibility = View.GONE
            binding.downloadIcon.visibility = View.VISIBLE
            binding.downloadIcon.setImageResource(if (downloaded.element) R.drawable.layouts_placeholder else R.mipmap.download_icon)
            binding.downloadButton.setOnClickListener(DownloadClickListener(downloaded, this, holder, position, 3))
            binding.moreButton.setOnClickListener(AdapterClickListener(this, position, 9))
        }
        // Unlike the button listeners, the dispatcher gets the item object itself along with the
        // position.
        binding.root.setOnClickListener(ClickDispatcher(this, position, item))
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(val binding: SearchResultOtherItemBinding) : RecyclerView.ViewHolder(binding.root)
}
