package melody.offline.music.ads

import com.zenredex.apex.ok.google.adlibrary.base.listener.LolShowError

/** What the ad library tells the app about one full-screen ad it shows. */
interface ShowAdListener {
    fun onShow()
    fun onClose()
    fun onClick()
    fun onError(error: LolShowError)
}
