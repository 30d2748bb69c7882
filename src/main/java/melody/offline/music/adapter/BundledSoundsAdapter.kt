/*
 * Lists bundled sounds, each with its asset picture, name and file duration. The row whose file
 * matches App.currentPlayingAudio is tinted in the primary color. A row tap goes to
 * ClickDispatcher, which is given the adapter, the item, its position and this adapter's kind.
 */
package melody.offline.music.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ClickDispatcher
import com.bumptech.glide.Glide
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.bean.Audio
import melody.offline.music.databinding.RealHumanVoiceLayoutBinding
import melody.offline.music.util.formatDuration
import melody.offline.music.util.getFileDuration

/** Lists bundled sounds; a row opens the local player for it through ClickDispatcher [kind]. */
open class BundledSoundsAdapter(
    val activity: FragmentActivity, private val audioList: List<Audio>, private val kind: Int
) :
    RecyclerView.Adapter<BundledSoundsAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: RealHumanVoiceLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = audioList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = audioList[position]
        // The image name is resolved inside the app's assets folder.
        Glide.with(activity).load("file:///android_asset/${item.image}").into(holder.binding.ivPicture)
        holder.binding.tvName.text = item.name
        // The duration is read from the file on every bind, on the thread that runs the bind.
        holder.binding.tvDuration.text = getFileDuration(activity, item.file).formatDuration()
        // The elvis makes the value non-null, so the color branch always runs: primary for the
        // same file, white otherwise, including when nothing is playing. Setting both colors on
        // every bind keeps a recycled row from keeping an old tint.
        val playing: Boolean? = App.currentPlayingAudio?.let { it.file == item.file } ?: false
        if (playing != null) {
            val color = activity.getColor(if (playing) R.color.color_primary else R.color.white)
            holder.binding.tvName.setTextColor(color)
            holder.binding.tvDuration.setTextColor(color)
        }
        // A new listener is made on each bind, holding the position as it was at bind time.
        holder.itemView.setOnClickListener(ClickDispatcher(this, item, position, kind))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(RealHumanVoiceLayoutBinding.bind(LayoutInflater.from(activity).inflate(R.layout.real_human_voice_layout, parent, false)))
}
