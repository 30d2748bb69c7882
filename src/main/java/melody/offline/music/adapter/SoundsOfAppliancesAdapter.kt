package melody.offline.music.adapter

import androidx.fragment.app.FragmentActivity
import melody.offline.music.bean.Audio

/** The bundled appliance sounds (ClickDispatcher kind 12). */
class SoundsOfAppliancesAdapter(activity: FragmentActivity, audioList: List<Audio>) :
    BundledSoundsAdapter(activity, audioList, 12)
