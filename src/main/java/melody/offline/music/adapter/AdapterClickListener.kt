/*
 * Routes clicks from list rows and rating stars to the right handler. One listener is created per
 * row or star, holding the owning object, the position and a kind code, and onClick switches on
 * that code. Most branches forward the position to a callback the adapter holds, and do nothing
 * when that callback is null. Other branches act inline: they open a playlist or mood/genre
 * screen, show a more-options sheet owned by the activity, fill the search box and queue a search
 * request, or redraw the five rating stars. Positions are used as indexes without range checks,
 * except in the responsive list branch.
 */
package melody.offline.music.adapter

import android.content.Intent
import android.view.View

import androidx.core.content.ContextCompat

import melody.offline.music.R
import melody.offline.music.activity.MoPlaylistSongsActivity
import melody.offline.music.activity.SearchMoodGenreActivity
import melody.offline.music.bean.Playlist
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.databinding.FragmentSearchBinding
import melody.offline.music.fragment.SearchFragment
import melody.offline.music.innertube.Innertube
import melody.offline.music.util.AnalysisUtil
import melody.offline.music.util.LogTag
import melody.offline.music.view.ListMoreBottomSheetDialog
import melody.offline.music.view.RatingDialog

import org.json.JSONObject

/**
 * One listener class serves many adapters. `kind` picks the branch and fixes the type `source` is
 * cast to, so a kind that does not match the object throws ClassCastException on click. Kinds 0 to
 * 11 are adapters, and any other value is treated as a RatingDialog.
 */
class AdapterClickListener(val source: Any?, val pos: Int, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Each branch casts source to the one type named in the comment above it, so the kind code
        // and the object passed in must agree.
        when(kind){
            //DetailsListAdapter
            0 -> {
                val adapter = source as DetailsListAdapter
                // Only the index is forwarded; the adapter's more-click listener decides what the
                // row's more button does.
                adapter.onItemMoreClickListener?.onItemMoreClick(pos)
            }
            //DetailsPlayListAdapter
            1 -> {
                val adapter = source as DetailsPlayListAdapter
                adapter.onItemClickListener?.onItemClick(pos)
            }
            //HomePlayListAdapter
            2 -> {
                val adapter = source as HomePlayListAdapter
                // The listener object is used only for its playListView, which supplies both the
                // context and the playlists list that pos indexes.
                adapter.onItemClickListener?.apply {
                    val intent = Intent(playListView.context, MoPlaylistSongsActivity::class.java).apply {
                        // The playlist at pos is looked up twice, once for its id and once for its
                        // title, and both go to the songs screen as extras.
                        putExtra("playlist_id", (playListView.playlists[pos] as Playlist).id)
                        putExtra("playlist_title", (playListView.playlists[pos] as Playlist).title)
                    }
                    // No options bundle is passed, so the activity starts with default launch
                    // options.
                    ContextCompat.startActivity(playListView.context, intent, null)
                }
            }
            //LikedOfflineListAdapter
            3 -> {
                val adapter = source as LikedOffineListAdapter
                adapter.itemOnClickListener?.onItemClick(pos)
            }
            //OfflineSongsAdapter
            4 -> {
                val adapter = source as OfflineSongsAdapter
                // The more-click listener is the hosting activity. It supplies the items, and it
                // is passed as the sheet's first, third and fourth constructor arguments and as
                // its listener.
                adapter.onItemMoreClickListener?.apply {
                    activity.selectedIndex = pos
                    // The row is read from the activity's adapter rather than from this adapter,
                    // and the !! throws if the activity has no adapter yet.
                    val data = activity.adapter!!.items[pos] as PlaylistItem
                    val dialog = ListMoreBottomSheetDialog(activity, data, activity, activity, null)
                    // The sheet is kept on the activity, so it can still be reached after show().
                    activity.moreDialog = dialog
                    dialog.listener = activity
                    dialog.show()
                }
            }
            //PlaylistSongsAdapter
            5 -> {
                val adapter = source as PlaylistSongsAdapter
                adapter.onItemMoreClickListener?.apply {
                    val data = activity.adapter!!.items[pos] as PlaylistItem
                    // This matches the offline songs branch, except that the last constructor
                    // argument is true instead of null and no selected index is stored.
                    val dialog = ListMoreBottomSheetDialog(activity, data, activity, activity, true)
                    activity.moreDialog = dialog
                    dialog.listener = activity
                    // The sheet is shown through the activity's moreDialog field, which was just
                    // set to this dialog.
                    activity.moreDialog?.show()
                }
            }
            //ResponsiveListAdapter
            6 -> {
                val adapter = source as ResponsiveListAdapter
                adapter.onMoreClickListener?.apply {
                    // The click is logged before the bounds check, so an out-of-range position is
                    // still counted.
                    AnalysisUtil.logEvent("home_b_module_click", null)
                    // The index is guarded here: for example, pos 5 with a five-item contentList
                    // fails the check and only writes a log line.
                    if (pos >= 0 && pos < listView.contentList.size) {
                        val item = listView.contentList[pos] as PlaylistItem
                        // The tapped item goes to the list view's own more listener, not to the
                        // adapter's.
                        listView.onMoreClickListener?.onMoreClick(item, pos)
                    } else {
                        LogTag.log("MusicResponsiveListView", "Invalid position: " + pos + ", myContentList size: " + listView.contentList.size)
                    }
                }
            }
            //SearchHistoryAdapter
            7 -> {
                val adapter = source as SearchHistoryAdapter
                adapter.fragment?.apply {
                    (binding as FragmentSearchBinding).searchInput.setText(historyList[pos] as CharSequence)
                    // The logged value is read back from the search box after setText and trimmed,
                    // so it is the history entry without surrounding spaces.
                    AnalysisUtil.logEvent("search_sug_click", mapOf(Pair("param_value", JSONObject().apply { put("search_sug_string", (binding as FragmentSearchBinding).searchInput.text.toString().trim()) }.toString())))
                    // The search request carries the raw history entry, untrimmed, and the
                    // fragment consumes it from requestChannel.
                    requestChannel.trySend(SearchFragment.Request.SearchData(historyList[pos] as String))
                }
            }
            //SearchMoodGenreAdapter
            8 -> {
                val adapter = source as SearchMoodGenreAdapter
                adapter.onItemClickListener?.apply {
                    // items belongs to the listener object, which also holds the fragment used to
                    // start the next screen.
                    val info = items[pos] as Innertube.MoodGenreItem
                    val str = JSONObject().apply { put("theme", info.text) }.toString()
                    AnalysisUtil.logEvent("search_sug_click", mapOf(Pair("param_value", str)))
                    // A mood or genre that lacks either browseId or params opens nothing, and the
                    // click is only logged.
                    if (!info.browseId.isNullOrEmpty() && !info.params.isNullOrEmpty()) {
                        val intent = Intent(fragment.requireActivity(), SearchMoodGenreActivity::class.java).apply {
                            putExtra("mood_genre_theme", info.text)
                            putExtra("mood_genre_browseid", info.browseId)
                            putExtra("mood_genre_params", info.params)
                        }
                        // requireActivity throws if the fragment is no longer attached to an
                        // activity.
                        fragment.requireActivity().startActivity(intent)
                    }
                }
            }
            //SearchResultOtherAdapter
            9 -> {
                val adapter = source as SearchResultOtherAdapter
                adapter.onItemMoreClickListener?.onItemMoreClick(pos)
            }
            //SearchSuggestionsAdapter
            10 -> {
                val adapter = source as SearchSuggestionsAdapter
                // Unlike the history branch, this branch also clears focus and hides the
                // suggestions view before searching, and it logs the suggestion itself rather than
                // the box's text.
                adapter.fragment?.apply {
                    (binding as FragmentSearchBinding).searchInput.setText(suggestionList[pos] as CharSequence)
                    (binding as FragmentSearchBinding).searchInput.clearFocus()
                    (binding as FragmentSearchBinding).suggestionsView.visibility = View.GONE
                    AnalysisUtil.logEvent("search_sug_click", mapOf(Pair("param_value", JSONObject().apply { put("search_sug_string", suggestionList[pos]) }.toString())))
                    requestChannel.trySend(SearchFragment.Request.SearchData(suggestionList[pos] as String))
                }
            }
            //SingerMoreSongAdapter
            11 ->{
                val adapter = source as SingerMoreSongAdapter
                adapter.onItemMoreClickListener?.onItemMoreClick(pos)
            }
            //RatingDialog: fill the stars up to the tapped one
            else -> {
                // Star positions are zero-based, so pos 2 means a rating of three.
                val starCount = pos + 1
                // Each element sets the dialog's rating to starCount before reading one star view
                // from its binding, and the same value is written every time.
                val views = arrayOf(
                    ((source as RatingDialog).apply {  rating = starCount} .binding).star1,
                    ((source as RatingDialog).apply {  rating = starCount} .binding).star2,
                    ((source as RatingDialog).apply {  rating = starCount} .binding).star3,
                    ((source as RatingDialog).apply {  rating = starCount} .binding).star4,
                    ((source as RatingDialog).apply {  rating = starCount} .binding).star5
                )
                for (index in views.indices) {
                    // Stars below starCount are filled and the rest outlined: with starCount 3,
                    // indexes 0 to 2 get star_fill and indexes 3 and 4 get star_outline.
                    views[index].setImageResource(if (index < starCount) R.drawable.star_fill else R.drawable.star_outline)
                }
            }
        }
    }
}
