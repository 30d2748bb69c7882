/*
 * Process-wide singleton view model holding live data for playback state and configuration events.
 */
package melody.offline.music.service

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

object ViewModelMain: ViewModel() {
    @JvmField
    val stateLiveData = MutableLiveData<PlaybackState>()
    @JvmField
    val eventLiveData = MutableLiveData<ConfigEvent>()
}
