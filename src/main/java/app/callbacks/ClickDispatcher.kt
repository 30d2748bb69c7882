/*
 * Routes clicks from list rows, dialogs and screens through one View.OnClickListener, where the
 * integer kind picks a branch in onClick. The constructors only store kind, owner and payload.
 * onClick then casts owner and payload to the types its branch expects, so a pairing that doesn't
 * match fails with ClassCastException at click time, not at construction. Most branches build an
 * explicit Intent with string extras and start an activity; others open a URL, show a confirmation
 * dialog or send a request into a fragment. The extra keys must match what the receiving
 * activities read.
 */
package app.callbacks

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pellezo.update.drainage.UpdateSpUtil
import com.inmobi.media.D7
import com.inmobi.media.d8
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import com.pellezo.update.drainage.delegatedProperties
import com.pellezo.update.drainage.urlDelegate
import melody.offline.music.R
import melody.offline.music.activity.MoLikedSongsActivity
import melody.offline.music.activity.MoListDetailsActivity
import melody.offline.music.activity.MoOfflineSongsActivity
import melody.offline.music.activity.MoPlayDetailsActivity
import melody.offline.music.activity.MoPlaylistSongsActivity
import melody.offline.music.activity.MoSearchMoreActivity
import melody.offline.music.activity.MoSingerDetailsActivity
import melody.offline.music.activity.PlayDetailsActivity
import melody.offline.music.activity.DialogDismissListener
import melody.offline.music.adapter.ArtistListAdapter
import melody.offline.music.adapter.LikedSongsAdapter
import melody.offline.music.adapter.OfflineSongsAdapter
import melody.offline.music.adapter.ParentsVoiceAdapter
import melody.offline.music.adapter.PlaylistSongsAdapter
import melody.offline.music.adapter.RealHumanVoiceAdapter
import melody.offline.music.adapter.RelatedAlbumsAdapter
import melody.offline.music.adapter.RelatedPlaylistAdapter
import melody.offline.music.adapter.ResponsiveListAdapter
import melody.offline.music.adapter.SearchResultOtherAdapter
import melody.offline.music.adapter.SoundsOfAppliancesAdapter
import melody.offline.music.adapter.SoundsOfNatureAdapter
import melody.offline.music.bean.Audio
import melody.offline.music.bean.Playlist
import melody.offline.music.bean.PlaylistItem
import melody.offline.music.fragment.DialogConfirmListener
import melody.offline.music.fragment.MoMeFragment
import melody.offline.music.innertube.Innertube
import melody.offline.music.util.AnalysisUtil
import melody.offline.music.util.LogTag
import org.json.JSONObject

// Shared click listener: kind selects the action, owner and payload carry what it works on.
class ClickDispatcher : View.OnClickListener {
    /**
     * Read only in onClick. Values 0 to 16 have their own branches, and any other value falls to
     * the search-more branch.
     */
    val kind: Int
    /**
     * Untyped on purpose. Depending on kind it holds an adapter, a fragment, an EditText, a
     * preferences helper, a browse id String, a search result or an activity.
     */
    val owner: Any?
    val payload: Any?

    constructor(owner: RecyclerView.Adapter<*>, payload: Any?, position: Int, kind: Int) {
        // position is accepted but not stored, so a branch knows which row was clicked only
        // through what payload carries.
        this.kind = kind
        this.owner = owner
        this.payload = payload
    }

    /**
     * Used when owner is not an adapter, such as a fragment, an EditText, a String browse id or an
     * activity. kind alone decides how owner is cast later.
     */
    constructor(owner: Any?, payload: Any?, kind: Int) {
        this.kind = kind
        this.owner = owner
        this.payload = payload
    }

    /**
     * Fixes kind to 11, so onClick casts owner to SearchResultOtherAdapter and payload to the
     * search result. position is dropped here as well.
     */
    constructor(owner: SearchResultOtherAdapter, position: Int, bean: Innertube.SearchDataPage.SearchResult) {
        this.kind = 11
        this.owner = owner
        this.payload = bean
    }

    /**
     * Each branch stands alone and returns nothing. A branch whose checks fail simply leaves the
     * click without effect.
     */
    override fun onClick(v: View) {
        when (kind) {
            // Kind 0 passes owner, payload and the clicked view unchanged to d8.a.
            0 -> d8.a(owner as d8, payload as D7, v)
            1 -> {
                val spUtil = owner as UpdateSpUtil
                val activity = payload as Activity
                // Reads the stored URL through the delegate directly, passing entry 2 of
                // delegatedProperties as the KProperty argument. The result is cast to a non-null
                // String, so a null stored value throws here.
                val urlProperty: KProperty<*> =
                    UpdateSpUtil.delegatedProperties[2]
                val urlDelegate: ReadWriteProperty<Any, String?> =
                    spUtil.urlDelegate
                val storedUrl = urlDelegate.getValue(spUtil, urlProperty) as String
                // No redirect URL stored: open the app's own store page
                if (!(storedUrl.length > 0)) {
                    // An empty stored URL leads to the store details page built from this app's
                    // own package id. If the package name is null, nothing opens.
                    val packageName = activity.packageName
                    if (packageName != null) {
                        try {
                            // NEW_TASK is set on the VIEW intent. If no app can handle it,
                            // ActivityNotFoundException is caught and printed, so the click just
                            // does nothing visible.
                            activity.startActivity(Intent("android.intent.action.VIEW",
                                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")).apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            })
                        } catch (e: ActivityNotFoundException) {
                            e.printStackTrace()
                        }
                    }
                } else {
                    // The same delegate is read again to supply the URL for this branch. It is
                    // parsed as stored, so any scheme a VIEW handler accepts gets opened.
                    val redirectUrl = urlDelegate
                        .getValue(spUtil, urlProperty) as String

                    try {
                        activity.startActivity(Intent("android.intent.action.VIEW",
                            Uri.parse(redirectUrl)).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        })
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }
            // If the adapter has no listener set, the ?. call makes the click a no-op. Otherwise
            // the listener receives the ArtistItem payload.
            2 -> (owner as ArtistListAdapter).onItemClickListener?.onItemClick(payload as Innertube.ArtistItem)
            3 -> {
                // Kinds 3, 4 and 6 send the same three extras plus PLAY_DETAILS_COME_FROM holding
                // the source activity's Class object. Class is Serializable, so it travels as a
                // Serializable extra.
                val likedSongsAdapter = owner as LikedSongsAdapter
                val playlistItem = payload as PlaylistItem
                likedSongsAdapter.activity.startActivity(Intent(likedSongsAdapter.activity, MoPlayDetailsActivity::class.java).apply {
                    putExtra("play_details_videoId", playlistItem.videoId)
                    putExtra("play_details_name", playlistItem.name)
                    putExtra("play_details_desc", playlistItem.desc)
                    putExtra(
                        "PLAY_DETAILS_COME_FROM",
                        MoLikedSongsActivity::class.java
                    )
                })
            }
            4 -> {
                val offlineSongsAdapter = owner as OfflineSongsAdapter
                val playlistItem = payload as PlaylistItem
                offlineSongsAdapter.activity.startActivity(Intent(offlineSongsAdapter.activity, MoPlayDetailsActivity::class.java).apply {
                    putExtra("play_details_videoId", playlistItem.videoId)
                    putExtra("play_details_name", playlistItem.name)
                    putExtra("play_details_desc", playlistItem.desc)
                    putExtra(
                        "PLAY_DETAILS_COME_FROM",
                        MoOfflineSongsActivity::class.java
                    )
                })
            }
            5 -> {
                val parentsVoiceAdapter = owner as ParentsVoiceAdapter
                // Kinds 5 and 7 start the screen from the clicked view's context rather than an
                // adapter's activity. The Audio payload goes under key_details_audio.
                v.context.startActivity(Intent(v.context, PlayDetailsActivity::class.java).apply {
                    this.putExtra("key_details_audio", payload as Audio)
                })
            }
            6 -> {
                val playlistSongsAdapter = owner as PlaylistSongsAdapter
                val playlistItem = payload as PlaylistItem
                v.context.startActivity(Intent(v.context, MoPlayDetailsActivity::class.java).apply {
                    putExtra("play_details_videoId", playlistItem.videoId)
                    putExtra("play_details_name", playlistItem.name)
                    putExtra("play_details_desc", playlistItem.desc)
                    putExtra(
                        "PLAY_DETAILS_COME_FROM",
                        MoPlaylistSongsActivity::class.java
                    )
                    // Only kind 6 also passes the playlist id, under play_list_id.
                    putExtra("play_list_id", playlistItem.playlistId)
                })
            }
            7 -> {
                val realHumanVoiceAdapter: RealHumanVoiceAdapter = owner as RealHumanVoiceAdapter
                v.context.startActivity(Intent(v.context, PlayDetailsActivity::class.java).apply {
                    this.putExtra("key_details_audio", payload as Audio)
                })
            }
            8 -> {
                // In kinds 8 and 9 the roles are swapped: owner is the browse id and payload is
                // the adapter. A null or empty id makes the click a no-op.
                val browseId = owner as String?
                if (browseId?.isNotEmpty() == true) {
                    val relatedAlbumsAdapter = payload as RelatedAlbumsAdapter
                    relatedAlbumsAdapter.activity.startActivity(Intent(relatedAlbumsAdapter.activity, MoListDetailsActivity::class.java)
                        .putExtra("play_list_page_browse_id", browseId))
                }
            }
            9 -> {
                val browseId = owner as String?
                if (browseId?.isNotEmpty() == true) {
                    val related = payload as RelatedPlaylistAdapter
                    related.activity.startActivity(Intent(related.activity, MoListDetailsActivity::class.java)
                        .putExtra("play_list_page_browse_id", browseId))
                }
            }
            10 -> {
                val responsiveListAdapter = owner as ResponsiveListAdapter
                val playlistItem = payload as PlaylistItem
                // Kind 10 sends the playlist id under play_details_playlistId and sets no
                // PLAY_DETAILS_COME_FROM extra.
                responsiveListAdapter.activity.startActivity(Intent(responsiveListAdapter.activity, MoPlayDetailsActivity::class.java).apply {
                    putExtra("play_details_videoId", playlistItem.videoId)
                    putExtra("play_details_playlistId", playlistItem.playlistId)
                    putExtra("play_details_name", playlistItem.name)
                    putExtra("play_details_desc", playlistItem.desc)
                })
            }
            11 -> {
                val searchResultOtherAdapter = owner as SearchResultOtherAdapter
                val searchResult = payload as Innertube.SearchDataPage.SearchResult
                // A non-empty videoId wins and opens the player. Otherwise a non-empty browseId
                // opens the singer page when pageType is exactly the artist type, and the list
                // page in every other case. Example: videoId "", browseId "X", pageType album
                // opens the list page. If both ids are null or empty, nothing happens.
                val pageType = searchResult.pageType
                LogTag.log("vo-act\u2014log", "SearchResultOtherAdapter bean.pageType->$pageType")
                val context: Context = searchResultOtherAdapter.activity
                val videoId: String? = searchResult.videoId
                if (videoId?.isEmpty() == false) {
                    // In kind 11 the event is logged only on the video path, before the player
                    // starts.
                    AnalysisUtil.logEvent("search_result_succ_click ", null)
                    context.startActivity(Intent(context, MoPlayDetailsActivity::class.java).apply {
                        this.putExtra("play_details_videoId", videoId)
                        this.putExtra("play_details_name", searchResult.title)
                        this.putExtra("play_details_desc", searchResult.desc)
                    })
                } else {
                    val browseId: String? = searchResult.browseId
                    if (browseId?.isEmpty() == false) {
                        if (pageType == "MUSIC_PAGE_TYPE_ARTIST") {
                            context.startActivity(Intent(context, MoSingerDetailsActivity::class.java).apply {
                                this.putExtra("singer_details_page_browse_id", browseId)
                            })
                        } else {
                            // This default also covers a null pageType, so an unknown type with a
                            // browse id lands on the list page.
                            context.startActivity(Intent(context, MoListDetailsActivity::class.java).apply {
                                this.putExtra("play_list_page_browse_id", browseId)
                            })
                        }
                    }
                }
            }
            12 -> {
                val soundsOfAppliancesAdapter: SoundsOfAppliancesAdapter = owner as SoundsOfAppliancesAdapter
                soundsOfAppliancesAdapter.activity.startActivity(Intent(soundsOfAppliancesAdapter.activity, PlayDetailsActivity::class.java).apply {
                    this.putExtra("key_details_audio", payload as Audio)
                })
            }
            13 -> {
                val soundsOfNatureAdapter = owner as SoundsOfNatureAdapter
                soundsOfNatureAdapter.activity.startActivity(Intent(soundsOfNatureAdapter.activity, PlayDetailsActivity::class.java).apply {
                    this.putExtra("key_details_audio", payload as Audio)
                })
            }
            14 -> {
                val moMeFragment = owner as MoMeFragment
                // requireActivity throws IllegalStateException if the fragment is not attached.
                // The dialog is shown at once from the builder.
                AlertDialog.Builder(moMeFragment.requireActivity()).apply {
                    this.setTitle(R.string.del_play_list)
                    this.setMessage(R.string.del_play_list_msg)
                    // Yes hands the fragment, the Playlist payload and the code 1 to
                    // DialogConfirmListener. No uses DialogDismissListener with code 2.
                    this.setPositiveButton("Yes", DialogConfirmListener(moMeFragment, payload as Playlist, 1))
                    this.setNegativeButton("No", DialogDismissListener(2))
                }.show()
            }
            15 -> {
                // The text is trimmed before the check. "  " becomes empty and sends nothing,
                // while "Rock " sends AddPlaylist("Rock") through the fragment's requests.
                val text = (owner as EditText).text.toString().trim()
                if (text.isNotEmpty()) {
                    (payload as MoMeFragment).requests.send(MoMeFragment.Request.AddPlaylist(text))
                }
            }
            16 -> {
                // Kind 16 logs the event before any check, so it is recorded even when the result
                // is null or has no ids.
                AnalysisUtil.logEvent("search_result_succ_click ", null)
                val res = owner as Innertube.SearchDataPage.SearchResult?
                if (res != null) {
                    val activity = payload as FragmentActivity
                    val videoId = res.videoId
                    // The video path takes priority: any non-empty videoId opens the player,
                    // whatever the browse id or page type.
                    if (!(videoId == null || videoId.isEmpty())) {
                        activity.startActivity(Intent(activity, MoPlayDetailsActivity::class.java).apply {
                            this.putExtra("play_details_videoId", res.videoId)
                            this.putExtra("play_details_name", res.title)
                            this.putExtra("play_details_desc", res.desc)
                        })
                    } else {
                        val browseId = res.browseId
                        if (!(browseId == null || browseId.isEmpty())) {
                            val pageType = res.pageType
                            // Album and playlist types both open the list page with the same
                            // extra. Any other type, null included, opens the singer page.
                            // Example: pageType null with browseId "X" opens the singer page,
                            // whereas kind 11 would open the list page for the same input.
                            if (pageType == "MUSIC_PAGE_TYPE_ALBUM") {
                                activity.startActivity(Intent(activity, MoListDetailsActivity::class.java)
                                    .apply {
                                        this.putExtra("play_list_page_browse_id", res.browseId)
                                    })
                            } else if (pageType == "MUSIC_PAGE_TYPE_PLAYLIST") {
                                activity.startActivity(Intent(activity, MoListDetailsActivity::class.java)
                                    .apply {
                                        this.putExtra("play_list_page_browse_id", res.browseId)
                                    })
                            } else {
                                activity.startActivity(Intent(activity, MoSingerDetailsActivity::class.java)
                                    .apply {
                                        this.putExtra(
                                            "singer_details_page_browse_id",
                                            res.browseId
                                        )
                                    })
                            }
                        }
                    }
                }
            }
            else -> {
                // The fallback handles every kind not matched above. owner must be a
                // FragmentActivity and payload an Innertube.SearchDataPage, or the casts throw.
                AnalysisUtil.logEvent("search_result_succ_click ", null)
                val activity = owner as FragmentActivity
                activity.startActivity(Intent(activity, MoSearchMoreActivity::class.java).apply {
                    // The cast runs inside apply, so a wrong payload type fails after the Intent
                    // is created but before startActivity. Query and params are forwarded as
                    // given.
                    val searchDataPage = payload as Innertube.SearchDataPage
                    this.putExtra("search_more_query", searchDataPage.query)
                    this.putExtra("search_more_params", searchDataPage.params)
                })
            }
        }
    }
}
