/*
 * Checks NetworkUtil's reading of the active network through Robolectric's ConnectivityManager
 * shadow. A connected Wi-Fi network whose capabilities also carry the VPN transport reports
 * connected, type "WIFI" and VPN on. Once the active network info is cleared, it reports not
 * connected and type "NONE".
 */
package melody.offline.music.http

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/** The network state the launch's first run and the network receiver decide on. */
@RunWith(RobolectricTestRunner::class)
class UpdateNetworkTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test fun stateFollowsTheActiveNetwork() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        val http = NetworkUtil.instance
        // The network info is set first, and the capabilities are then registered against whatever
        // network cm reports as active.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Both transports sit on one capabilities object, so the same network counts as Wi-Fi for
        // the type and as a VPN for isVpnConnected.
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        assertTrue(http.isNetworkConnected(app))
        assertEquals("WIFI", http.getNetworkType(app))
        assertTrue(http.isVpnConnected(app))
        shadowOf(cm).setActiveNetworkInfo(null)
        assertFalse(http.isNetworkConnected(app))
        assertEquals("NONE", http.getNetworkType(app))
    }
}
