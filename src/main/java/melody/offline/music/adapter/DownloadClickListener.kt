/*
 * Handles the download button on song rows for five adapters, chosen by kind. Every branch starts
 * the same way: when downloadState is false, it checks how many downloads are running. At 10 or
 * more it shows a limit toast; otherwise it swaps the row's icon for a progress view. After that
 * step the listener is called in all cases, toast or not. The flag sits in a shared Ref, so the
 * click reads whatever value it holds at that moment.
 */
package melody.offline.music.adapter

import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.zenredex.apex.ok.google.adlibrary.utils.ResourceUtil

import kotlin.jvm.internal.Ref

import melody.offline.music.R
import melody.offline.music.activity.MoPlaylistSongsActivity
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.util.AnalysisUtil
import melody.offline.music.util.DownloadUtil
import melody.offline.music.util.LogTag

/**
 * kind values 0 to 3 and any other value each pick one adapter type, and the adapter and holder
 * must match that type or the casts throw ClassCastException.
 */
class DownloadClickListener(val downloadState: Ref.BooleanRef, val adapter: RecyclerView.Adapter<*>, val holder: RecyclerView.ViewHolder, val pos: Int, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind){
            //DetailsListAdapter
            0->{
                val adapter = adapter as DetailsListAdapter

                // When the flag is true, the click goes straight to the listener without touching
                // the row.
                if (!downloadState.element) {
                    // The cap includes 10: with 9 downloads running the row shows progress, and
                    // with 10 it shows the toast and keeps the icon.
                    if (DownloadUtil.getDownloadingCount() >= 10) {
                        Toast.makeText(adapter.activity, ResourceUtil.getString(R.string.download_limit_tips), Toast.LENGTH_LONG).show()
                    } else {
                        val holder = holder as DetailsListAdapter.ViewHolder
                        holder.binding.downloadProgress.visibility = View.VISIBLE
                        holder.binding.downloadIcon.visibility = View.GONE
                        // The button stays clickable and enabled while the progress view shows.
                        holder.binding.downloadButton.isClickable = true
                        holder.binding.downloadButton.isEnabled = true
                    }
                }
                // This call is reached even after the limit toast, so the listener receives the
                // click either way.
                adapter.onItemDownloadClickListener?.onItemDownloadClick(pos, downloadState.element)
            }
            //PlaylistSongsAdapter
            1->{
                val adapter = adapter as PlaylistSongsAdapter

                if (!downloadState.element) {
                    if (DownloadUtil.getDownloadingCount() >= 10) {
                        Toast.makeText(adapter.activity, ResourceUtil.getString(R.string.download_limit_tips), Toast.LENGTH_LONG).show()
                    } else {
                        val holder = holder as PlaylistSongsAdapter.ViewHolder
                        holder.binding.downloadProgress.visibility = View.VISIBLE
                        holder.binding.downloadIcon.visibility = View.GONE
                        holder.binding.downloadButton.isClickable = true
                        holder.binding.downloadButton.isEnabled = true
                    }
                }
                adapter.onItemDownloadClickListener?.apply {
                    // needRetry is the same flag: true sends the item to the downloaded-item
                    // handler, and false requests a new download.
                    val needRetry = downloadState.element
                    val item = activity.songList[pos] as PlaylistItem
                    // The item's videoId is mapped to its row index on the activity before either
                    // path runs, and a repeated videoId overwrites the earlier index.
                    activity.downloadPositions[item.videoId] = pos
                    if(needRetry) {
                        MoPlaylistSongsActivity.onDownloadedItemClick(activity, item)
                    }else {
                        activity.requestChannel.send(MoPlaylistSongsActivity.Request.OnDownload(item))
                    }
                }
            }
            //ResponsiveListAdapter
            2->{
                val adapter = adapter as ResponsiveListAdapter

                if (!downloadState.element) {
                    if (DownloadUtil.getDownloadingCount() >= 10) {
                        Toast.makeText(adapter.activity, ResourceUtil.getString(R.string.download_limit_tips), Toast.LENGTH_LONG).show()
                    } else {
                        val holder = holder as ResponsiveListAdapter.ViewHolder
                        holder.binding.downloadProgress.visibility = View.VISIBLE
                        holder.binding.downloadIcon.visibility = View.GONE
                        holder.binding.downloadButton.isClickable = true
                        holder.binding.downloadButton.isEnabled = true
                    }
                }
                adapter.onDownloadClickListener?.apply {
                    val needRetry = downloadState.element
                    // The click is logged before the bounds check, as in the more-button path of
                    // the same list.
                    AnalysisUtil.logEvent("home_b_module_click", null)
                    // An out-of-range pos, such as 3 in a three-item list, is only logged, though
                    // the row's progress view may already be showing by then.
                    if (pos >= 0 && pos < listView.contentList.size) {
                        val item = listView.contentList[pos] as PlaylistItem
                        listView.onItemDownloadClickListener?.onItemDownloadClick(item, pos, needRetry)
                    } else {
                        LogTag.log("MusicResponsiveListView", "Invalid position: " + pos + ", myContentList size: " + listView.contentList.size)
                    }
                }
            }
            //SearchResultOtherAdapter
            3->{
                val adapter = adapter as SearchResultOtherAdapter

                if (!downloadState.element) {
                    if (DownloadUtil.getDownloadingCount() >= 10) {
                        Toast.makeText(adapter.activity, ResourceUtil.getString(R.string.download_limit_tips), Toast.LENGTH_LONG).show()
                    } else {
                        val holder = holder as SearchResultOtherAdapter.ViewHolder
                        holder.binding.downloadProgress.visibility = View.VISIBLE
                        holder.binding.downloadIcon.visibility = View.GONE
                        holder.binding.downloadButton.isClickable = true
                        holder.binding.downloadButton.isEnabled = true
                    }
                }
                adapter.onItemDownloadClickListener?.onItemDownloadClick(pos, downloadState.element)
            }
            //SingerMoreSongAdapter
            else ->{
                val adapter = adapter as SingerMoreSongAdapter

                if (!downloadState.element) {
                    if (DownloadUtil.getDownloadingCount() >= 10) {
                        Toast.makeText(adapter.activity, ResourceUtil.getString(R.string.download_limit_tips), Toast.LENGTH_LONG).show()
                    } else {
                        // This adapter's holder must be a ViewHolder.
                        val holder = holder as SingerMoreSongAdapter.ViewHolder
                        holder.binding.downloadProgress.visibility = View.VISIBLE
                        holder.binding.downloadIcon.visibility = View.GONE
                        holder.binding.downloadButton.isClickable = true
                        holder.binding.downloadButton.isEnabled = true
                    }
                }
                adapter.onItemDownloadClickListener?.onItemDownloadClick(pos, downloadState.element)
            }
        }
    }
}
