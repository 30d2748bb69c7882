/*
 * Shows a list of Audio entries in a RecyclerView, one parents_voice_layout row per entry, and
 * passes row taps to the hosting activity. Each bind fills the row from the entry at that
 * position: a fixed launcher icon, the name, and a formatted duration. For remote files the
 * duration comes from the entry itself; for local files it is measured from the file. The row is
 * highlighted when its file matches App.currentPlayingAudio, which is read only at bind time, so
 * the highlight moves only when rows are rebound.
 */
package melody.offline.music.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.bean.Audio
import melody.offline.music.databinding.ParentsVoiceLayoutBinding
import melody.offline.music.util.formatDuration
import melody.offline.music.util.getFileDuration
import melody.offline.music.util.isRemoteFile

/**
 * audioList is held by reference and getItemCount reads its size on each call, so any change to
 * the list must be followed by the matching RecyclerView notify call before the next layout.
 */
class ParentsVoiceAdapter  (private val activity: FragmentActivity,
                            private val audioList: ArrayList<Audio>
): RecyclerView.Adapter<ParentsVoiceAdapter.ViewHolder>() {

    inner class ViewHolder(val binding: ParentsVoiceLayoutBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun performClick(
            item: Audio,
        )
    }

    override fun getItemCount(): Int = audioList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = audioList[position]
        holder.binding.ivCover.apply {
            // The cover is reset to the launcher icon on every bind, so a recycled row never keeps
            // another entry's image.
            setImageResource(R.mipmap.ic_launcher)
        }
        val name: String = item.name
        holder.binding.tvName.apply {
            text = name
            requestFocus()
        }

        // Remote entries use their stored duration. Local entries are measured from the file
        // through the activity context on every bind, on the main thread.
        if (isRemoteFile(item.file)) {
            holder.binding.tvDuration.setText(item.duration.formatDuration())
        }else{
            holder.binding.tvDuration.setText(
                getFileDuration(
                    activity,
                    item.file
                ).formatDuration()
            )
        }

       val playingAudio = App.currentPlayingAudio
       // True only for the row whose file equals the playing audio's file; false when nothing
       // is playing.
       val isPlaying: Boolean? = playingAudio?.let {
            it.file==item.file
        } ?: false
        // Highlighted only while this item is the one playing
        if (isPlaying != null) {
            if (isPlaying) {
                holder.binding.playingIndicator.visibility=View.VISIBLE
                holder.binding.tvName.setTextColor(activity.getColor(R.color.color_primary))
                holder.binding.tvDuration.setTextColor(activity.getColor(R.color.color_primary))
            } else {
                holder.binding.playingIndicator.visibility=View.GONE
                holder.binding.tvName.setTextColor(activity.getColor(R.color.white))
                holder.binding.tvDuration.setTextColor(activity.getColor(R.color.white))
            }
        }

        // The tap reaches the activity only if it implements this adapter's OnItemClickListener;
        // otherwise the cast gives null and the tap does nothing.
        holder.itemView.setOnClickListener {
            (activity as? OnItemClickListener)?.performClick(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        val view = LayoutInflater.from(activity).inflate(R.layout.parents_voice_layout, parent, false)

        return ViewHolder(ParentsVoiceLayoutBinding.bind(view))
    }


}
