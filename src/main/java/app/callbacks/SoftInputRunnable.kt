/*
 * Holds one deferred call that takes a Boolean flag, chosen by a case number. Cases 0 to 4 pass
 * the flag on to another object. Cases 5 to 7 show or hide the soft keyboard for an activity's
 * edit text. Every other number treats the target as a SearchFragment: it toggles the keyboard,
 * switches between the content and history layouts, and reloads the history list from the stored
 * comma-separated string. The two constructors differ only in argument order and fill the same
 * three fields.
 */
package app.callbacks

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.media3.exoplayer.audio.AudioRendererEventListener

import com.applovin.impl.b4
import com.inmobi.media.ca
import com.inmobi.media.g4
import com.inmobi.media.v8

import melody.offline.music.activity.MoLikedSongsActivity
import melody.offline.music.activity.MoOfflineSongsActivity
import melody.offline.music.activity.MoPlaylistSongsActivity
import melody.offline.music.databinding.FragmentSearchBinding
import melody.offline.music.fragment.SearchFragment

/**
 * Runs one of several captured actions taking a flag, selected by [caseIndex];
 * most of them show or hide the soft keyboard.
 */
class SoftInputRunnable : Runnable {
    /**
     * This selects the branch in run(). 5, 6 and 7 have fixed meanings, and every other value
     * above 4 or below 0 reaches the SearchFragment branch.
     */
    @JvmField
    val caseIndex: Int
    /**
     * This is cast in run() to the type the chosen case needs, so a mismatch throws
     * ClassCastException there.
     */
    @JvmField
    val target: Any?
    @JvmField
    val show: Boolean


    /**
     * Target-first argument order. The result is identical to the other constructor.
     */
    constructor(target: Any?, show: Boolean, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.target = target
        this.show = show
    }

    /**
     * Flag-first argument order, for callers that pass the Boolean before the target.
     */
    constructor(show: Boolean, target: Any?, caseIndex: Int) {
        this.caseIndex = caseIndex
        this.show = show
        this.target = target
    }

    override fun run() {
        // With an else branch, no number is ignored. For example, 8 or -1 both cast the target to
        // SearchFragment.
        when (caseIndex) {
            0 -> ca.a(this.target as Context, this.show)
            // The middle argument is always null here. The flag goes in the third position.
            1 -> g4.a((this.target as g4), null, this.show)
            2 -> v8.A((this.target as v8), this.show)
            // In this case the flag carries the skip-silence state to the audio dispatcher, not a
            // keyboard request.
            3 -> (this.target as AudioRendererEventListener.EventDispatcher).skipSilenceEnabledChanged(this.show)
            4 -> b4.r((this.target as b4), this.show)
            5 -> {
                val moLikedSongsActivity = this.target as MoLikedSongsActivity
                // A true flag asks to show the keyboard on the activity's edit text. SHOW_IMPLICIT
                // marks the request as not explicitly made by the user.
                if (this.show) {
                    val inputMethodManager =
                        moLikedSongsActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    // The hide calls below pass 0, meaning no hide flags.
                    inputMethodManager.showSoftInput(
                        moLikedSongsActivity.binding.editText,
                        InputMethodManager.SHOW_IMPLICIT
                    )
                } else {
                    // The window token comes from the edit text, so the hide request targets the
                    // window that field is attached to.
                    val inputMethodManager =
                        moLikedSongsActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(
                        moLikedSongsActivity.binding.editText.windowToken,
                        0
                    )
                }
            }

            6 -> {
                // Uses the same show/hide logic as case 5, on MoOfflineSongsActivity's binding
                // edit text.
                val moOfflineSongsActivity = this.target as MoOfflineSongsActivity
                if (this.show) {
                    val inputMethodManager =
                        moOfflineSongsActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.showSoftInput(
                        moOfflineSongsActivity.binding.editText,
                        InputMethodManager.SHOW_IMPLICIT
                    )
                } else {
                    val inputMethodManager =
                        moOfflineSongsActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(
                        moOfflineSongsActivity.binding.editText.windowToken,
                        0
                    )
                }
            }

            7 -> {
                // Uses the same show/hide logic as case 5, on MoPlaylistSongsActivity's binding
                // edit text.
                val moPlaylistSongsActivity = this.target as MoPlaylistSongsActivity
                if (this.show) {
                    val inputMethodManager =
                        moPlaylistSongsActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.showSoftInput(
                        moPlaylistSongsActivity.binding.editText,
                        InputMethodManager.SHOW_IMPLICIT
                    )
                } else {
                    val inputMethodManager =
                        moPlaylistSongsActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(
                        moPlaylistSongsActivity.binding.editText.windowToken,
                        0
                    )
                }
            }

            else -> {
                val fragment = this.target as SearchFragment
                if (this.show) {
                    // The keyboard is shown only while the fragment is added, because
                    // requireActivity() throws when it is not attached. The content layout is
                    // hidden either way.
                    if (fragment.isAdded) {
                        (fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                            .showSoftInput((fragment.binding as FragmentSearchBinding).editText, InputMethodManager.SHOW_IMPLICIT)
                    }
                    (fragment.binding as FragmentSearchBinding).contentLayout.visibility = View.GONE
                    // The list is cleared before it is refilled, so showing twice does not
                    // duplicate entries.
                    val historyList = fragment.historyList
                    // A ClassCastException raised while refreshing is swallowed. The list is then
                    // left however far the refresh got, which may be empty after clear().
                    try {
                        historyList.clear()
                        if (fragment.isAdded) {
                            // An empty stored string hides the history layout. A non-empty one
                            // splits on commas and keeps empty pieces, so "rock,jazz" gives two
                            // entries and "rock,,jazz" gives three.
                            if (fragment.searchHistory.length > 0) {
                                // The stored history is a comma-separated list.
                                historyList.addAll(fragment.searchHistory.split(",").toList())
                                val historyAdapter = fragment.historyAdapter
                                // If there is no adapter, the notify is skipped, but the history
                                // layout is still shown.
                                if (historyAdapter != null) {
                                    historyAdapter.notifyDataSetChanged()
                                }
                                (fragment.binding as FragmentSearchBinding).historyLayout.visibility = View.VISIBLE
                            } else {
                                (fragment.binding as FragmentSearchBinding).historyLayout.visibility = View.GONE
                            }
                        }
                    } catch (ignored: ClassCastException) {
                    }
                } else {
                    // The hide path mirrors the show path. The keyboard is hidden only while the
                    // fragment is added, and the layout swap back to content happens regardless.
                    if (fragment.isAdded) {
                        val inputMethodManager =
                            fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow((fragment.binding as FragmentSearchBinding).editText.windowToken, 0)
                    }

                    (fragment.binding as FragmentSearchBinding).contentLayout.visibility = View.VISIBLE
                    (fragment.binding as FragmentSearchBinding).historyLayout.visibility = View.GONE

                }
            }
        }
    }
}
