/*
 * Builds the local sounds screen from the static sound lists, switches between the sounds tab and
 * the import tab, and keeps a playing bar in step with App.currentPlayingAudio and the local media
 * controller. onCreate wires the views and sends every click through MainClickListener with an
 * index: 0 and 1 for the tabs, 2 for the bar and 3 for its button. It then registers the refresh
 * lambda with App.currentAudioObservers. A coroutine connects the controller, adds
 * playingBarListener and asks App to notify the observers, so the bar shows the current audio.
 * onResume refreshes the bar again, and onDestroy removes the observer, the listener and the
 * receiver that onCreate added.
 */
package melody.offline.music.activity

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.Player
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.adapter.ParentsVoiceAdapter
import melody.offline.music.adapter.RealHumanVoiceAdapter
import melody.offline.music.adapter.SoundsOfAppliancesAdapter
import melody.offline.music.adapter.SoundsOfNatureAdapter
import melody.offline.music.bean.Audio
import melody.offline.music.bean.ResourcesList
import melody.offline.music.media.LocalMediaControllerManager
import melody.offline.music.media.connect
import melody.offline.music.receiver.CloseReceiver

/**
 * The local sounds screen: tab 0 the bundled sounds, tab 1 the imported music (ImportFragment);
 * the playing bar shows the sound playing and opens the local player.
 */
class MainActivity : AppCompatActivity(), RealHumanVoiceAdapter.OnItemClickListener, ParentsVoiceAdapter.OnItemClickListener {

    companion object {
        /** The bundled sounds (src/main/assets), one list a category: human voice, nature, appliances. */
        val sounds = ResourcesList(arrayListOf(
            arrayListOf(sound("Humming", "humming"), sound("Lullaby", "lullaby")),
            arrayListOf(sound("Rain", "rain"), sound("Waves", "waves")),
            arrayListOf(sound("Fan", "fan"), sound("Hair dryer", "hair_dryer"))
        ))

        /**
         * The sound and its image share one base name under sounds/: sound("Rain", "rain") gives
         * "sounds/rain.wav" and "sounds/rain.png". Every bundled sound passes 0 and false as the
         * last two Audio arguments.
         */
        private fun sound(name: String, file: String) = Audio(name, "sounds/$file.wav", "sounds/$file.png", 0, false)

        /** The import tab's fragment, created by name (FragmentFactory). */
        const val IMPORT_FRAGMENT = "melody.offline.music.fragment.ImportFragment"
    }

    /** Follows the local player for the playing bar. */
    val playingBarListener: Player.Listener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // The whole bar is refreshed, not only the button, so its title and visibility also
            // follow App.currentPlayingAudio.
            setPlayingState(isPlaying)
            refreshPlayingBar()
        }
    }

    private val closeReceiver = CloseReceiver()
    /**
     * The lambda is kept in a field so onDestroy removes the same instance it added. A new lambda
     * would not be equal to it, so it would stay in the list.
     */
    private val refresh: () -> Unit = { refreshPlayingBar() }
    private lateinit var soundsView: View
    private lateinit var importContainer: View
    private lateinit var playingBar: View
    private lateinit var playingButton: ImageView
    /**
     * The list index is the tab index that selectTab and updateTabState take: 0 is the sounds tab
     * and 1 is the import tab.
     */
    private val tabs = ArrayList<TextView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        soundsView = findViewById<View>(R.id.main_sounds)!!
        importContainer = findViewById<View>(R.id.main_import_container)!!
        playingBar = findViewById<View>(R.id.main_playing_bar)!!
        playingButton = findViewById<ImageView>(R.id.main_playing_button)!!
        tabs.add(findViewById<TextView>(R.id.main_tab_sounds)!!)
        tabs.add(findViewById<TextView>(R.id.main_tab_import)!!)
        // These indexes are the codes MainClickListener receives; the bar uses 2 and its play
        // button uses 3.
        tabs[0].setOnClickListener(MainClickListener(this, 0))
        tabs[1].setOnClickListener(MainClickListener(this, 1))
        playingBar.setOnClickListener(MainClickListener(this, 2))
        playingButton.setOnClickListener(MainClickListener(this, 3))

        @Suppress("UNCHECKED_CAST")
        val humanVoice = sounds.categories[0] as List<Audio>
        findViewById<RecyclerView>(R.id.main_human_voice_list)!!.apply {
            layoutManager = LinearLayoutManager(this@MainActivity)
            adapter = RealHumanVoiceAdapter(this@MainActivity, humanVoice)
        }
        // The nature and appliance sounds open the local player through their adapters (ClickDispatcher kinds 13, 12).
        findViewById<RecyclerView>(R.id.main_nature_list)!!.apply {
            layoutManager = LinearLayoutManager(this@MainActivity)
            adapter = SoundsOfNatureAdapter(this@MainActivity, sounds.categories[1] as List<Audio>)
        }
        findViewById<RecyclerView>(R.id.main_appliances_list)!!.apply {
            layoutManager = LinearLayoutManager(this@MainActivity)
            adapter = SoundsOfAppliancesAdapter(this@MainActivity, sounds.categories[2] as List<Audio>)
        }

        // The screen opens on the sounds tab. The import fragment is not created until tab 1 is
        // first selected.
        selectTab(0)
        updateTabState(0)
        App.currentAudioObservers.add(refresh)
        // This registration is paired with unregisterReceiver in onDestroy.
        ContextCompat.registerReceiver(this, closeReceiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), ContextCompat.RECEIVER_EXPORTED)
        lifecycleScope.launch {
            // The listener is added only after connect returns. If getMediaController() is still
            // null, the button is updated only by refreshPlayingBar.
            LocalMediaControllerManager.connect(this@MainActivity)
            LocalMediaControllerManager.getMediaController()?.addListener(playingBarListener)
            // This runs every observer, including refresh, so the bar is shown right after the
            // controller connects.
            App.notifyCurrentAudioChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Playback may change while another screen, such as the local player, is in front, so the
        // bar is read again each time the screen comes back.
        refreshPlayingBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        App.currentAudioObservers.remove(refresh)
        LocalMediaControllerManager.mediaController?.removeListener(playingBarListener)
        unregisterReceiver(closeReceiver)
    }

    /** A row of either tab opens the local player for it. */
    override fun performClick(item: Audio) {
        // The Audio is passed whole as the extra "key_details_audio".
        startActivity(Intent(this, PlayDetailsActivity::class.java).putExtra("key_details_audio", item))
    }

    /** Shows tab 0 (bundled sounds) or 1 (imported music, its fragment added on first use). */
    fun selectTab(index: Int) {
        soundsView.visibility = if (index == 0) View.VISIBLE else View.GONE
        // An index other than 0 or 1 hides both containers.
        importContainer.visibility = if (index == 1) View.VISIBLE else View.GONE
        // The tag lookup keeps repeated tab-1 selections from adding a second fragment. It also
        // finds a fragment the FragmentManager restored after the activity was recreated.
        if (index == 1 && supportFragmentManager.findFragmentByTag(IMPORT_FRAGMENT) == null) {
            // The default FragmentFactory builds a fragment from its class name, so ImportFragment
            // needs a public no-argument constructor.
            val fragment: Fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, IMPORT_FRAGMENT)
            // commitNow adds the fragment at once rather than on a later pass of the main thread.
            supportFragmentManager.beginTransaction().add(R.id.main_import_container, fragment, IMPORT_FRAGMENT).commitNow()
        }
    }

    /** Marks the selected tab's label. */
    fun updateTabState(index: Int) {
        tabs.forEachIndexed { i, tab -> tab.setTextColor(getColor(if (i == index) R.color.color_primary else R.color.white)) }
    }

    fun setPlayingState(isPlaying: Boolean) {
        // A playing state shows the pause icon and a stopped state shows the play icon, so the
        // button shows the action a tap would take.
        playingButton.setImageResource(if (isPlaying) R.drawable.local_pause else R.drawable.local_play)
    }

    /** Shows the playing bar for App.currentPlayingAudio (hidden while nothing was played). */
    fun refreshPlayingBar() {
        val audio = App.currentPlayingAudio
        playingBar.visibility = if (audio == null) View.GONE else View.VISIBLE
        // When no audio has been played, the title is set to null while the bar is hidden.
        findViewById<TextView>(R.id.main_playing_title)!!.text = audio?.title
        // A missing controller counts as not playing.
        setPlayingState(LocalMediaControllerManager.getMediaController()?.isPlaying == true)
    }
}
