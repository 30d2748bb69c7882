/*
 * Shows a list of Audio entries whose pictures live in the app's assets, passing row taps to the
 * hosting activity. Each bind loads the picture by asset URI, sets the name, and measures and
 * formats the duration from the entry's file. It also colours the text when the entry's file
 * matches App.currentPlayingAudio at bind time.
 */
package melody.offline.music.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.bean.Audio
import melody.offline.music.databinding.RealHumanVoiceLayoutBinding
import melody.offline.music.util.formatDuration
import melody.offline.music.util.getFileDuration

class RealHumanVoiceAdapter(private val activity: FragmentActivity,
                            private val audioList: List<Audio>
): RecyclerView.Adapter<RealHumanVoiceAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: RealHumanVoiceLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun performClick(
            item: Audio,
        )
    }

    override fun getItemCount(): Int = audioList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = audioList[position]
        val imageUri = "file:///android_asset/${item.image}"
        Glide.with(activity).load(imageUri)
            .into(holder.binding.ivPicture)
        val name: String = item.name
        holder.binding.tvName.apply {
            text = name
        }
        // Unlike ParentsVoiceAdapter, there is no remote check here: every entry's duration is
        // measured from its file on each bind, on the main thread.
        val duration=getFileDuration(activity,item.file).formatDuration()
        holder.binding.tvDuration.setText(duration)

        val playingAudio = App.currentPlayingAudio
        // This is null when nothing is playing; then the row shows as not playing.
        val isPlaying: Boolean? = playingAudio?.let { it.file==item.file } ?: false
        // Highlighted only while this item is the one playing
        if (isPlaying != null) {
            // Both colours are set in both branches, so a recycled row never keeps another entry's
            // highlight.
            if (isPlaying) {
                holder.binding.tvName.setTextColor(activity.getColor(R.color.color_primary))
                holder.binding.tvDuration.setTextColor(activity.getColor(R.color.color_primary))
            } else {
                holder.binding.tvName.setTextColor(activity.getColor(R.color.white))
                holder.binding.tvDuration.setTextColor(activity.getColor(R.color.white))
            }
        }

        // Nothing happens on tap unless the activity implements this adapter's
        // OnItemClickListener.
        holder.itemView.setOnClickListener {
            (activity as? OnItemClickListener)?.performClick(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.real_human_voice_layout, parent, false)

        return ViewHolder(RealHumanVoiceLayoutBinding.bind(view))
    }


}
