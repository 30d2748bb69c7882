package melody.offline.music.adapter

import androidx.fragment.app.FragmentActivity
import melody.offline.music.bean.Audio

/** The bundled nature sounds (ClickDispatcher kind 13). */
class SoundsOfNatureAdapter(activity: FragmentActivity, audioList: List<Audio>) :
    BundledSoundsAdapter(activity, audioList, 13)
