package melody.offline.music.http

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.pm.PackageInfoCompat

/** The device's network state, as the launch and the network receiver ask for it. */
class NetworkUtil {

    private fun manager(context: Context) =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Suppress("DEPRECATION")
    fun isNetworkConnected(context: Context): Boolean = manager(context).activeNetworkInfo?.isConnected == true

    /** The active network's type: "WIFI", "MOBILE", "ETHERNET", "OTHER", or "NONE" without one. */
    fun getNetworkType(context: Context): String {
        val cm = manager(context)
        val caps = cm.getNetworkCapabilities(cm.activeNetwork ?: return "NONE") ?: return "NONE"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "MOBILE"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ETHERNET"
            else -> "OTHER"
        }
    }

    fun isVpnConnected(context: Context): Boolean {
        val cm = manager(context)
        return cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
    }

    companion object {
        val instance: NetworkUtil by lazy { NetworkUtil() }
    }
}

/** The app's version code. */
fun getVersionCode(context: Context): Int =
    PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()
