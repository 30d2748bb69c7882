/*
 * Opens the screen for a tapped item in a two-row list, choosing the target from the ids passed in
 * at creation. A non-empty browseId opens an artist page when pageType is MUSIC_PAGE_TYPE_ARTIST,
 * and a list details page otherwise. Without a browseId, the play details screen opens with the
 * video and playlist fields as extras.
 */
package melody.offline.music.adapter

import android.content.Intent
import android.view.View

import melody.offline.music.activity.MoListDetailsActivity
import melody.offline.music.activity.MoPlayDetailsActivity
import melody.offline.music.activity.MoSingerDetailsActivity
import melody.offline.music.util.AnalysisUtil

import org.json.JSONObject

class TowRowItemClickListener(val adapter: TowRowListAdapter, pos:Int, val browseId:String?,val videoId:String?,val playlistId:String?,val playlistSetVideoId:String?,
                                    val playParams:String?,  val name :String?, val description:String?, val pageType:String?) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The module event is logged only when the item click listener is set.
        adapter.onItemClickListener?.apply {
            AnalysisUtil.logEvent("home_b_module_click", mapOf(
                Pair("param_value", JSONObject().apply {
                    put("moduleName", listView.moduleName)
                }.toString())
            ))
        }
        if(!browseId.isNullOrEmpty()){
            // pageType is compared exactly, so any other value, null included, goes to the list
            // details page.
            if(pageType == "MUSIC_PAGE_TYPE_ARTIST"){
                val intent = Intent(adapter.activity, MoSingerDetailsActivity::class.java).apply { putExtra("singer_details_page_browse_id", browseId) }
                adapter.activity.startActivity(intent)
                // When the list sits on an artist page, that page finishes after starting the new
                // one, so the new artist page replaces it rather than stacking on top.
                if(adapter.activity is MoSingerDetailsActivity){
                    (adapter.activity as MoSingerDetailsActivity).finish()
                }
            }else {
                val intent = Intent(adapter.activity, MoListDetailsActivity::class.java).apply { putExtra("play_list_page_browse_id", browseId) }
                adapter.activity.startActivity(intent)
            }
        }else{
            // This branch runs when browseId is null or empty, and videoId and the other fields
            // are not checked before use.
            val intent = Intent(adapter.activity, MoPlayDetailsActivity::class.java).apply {
                putExtra("play_details_videoId", videoId)
                putExtra("play_details_playlistId", playlistId)
                // Only this extra is skipped when null; the others are put even if they are null.
                playlistSetVideoId?.apply { putExtra("play_details_play_list_set_video_id", this)}
                putExtra("play_details_play_params", playParams)
                putExtra("play_details_name", name)
                putExtra("play_details_desc", description)
            }
            adapter.activity.startActivity(intent)
        }
    }
}
