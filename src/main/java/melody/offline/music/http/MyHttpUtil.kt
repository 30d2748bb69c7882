package melody.offline.music.http

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.pm.PackageInfoCompat

/** The device's network state, as the launch and the network receiver ask for it. */
class MyHttpUtil {

    private fun manager(context: Context) =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    @Suppress("DEPRECATION")
    fun isNetworkConnected(context: Context): Boolean = manager(context).activeNetworkInfo?.isConnected == true

    /** The active network's type name (e.g. "WIFI", "MOBILE"), or "NONE" without one. */
    @Suppress("DEPRECATION")
    fun getNetworkType(context: Context): String = manager(context).activeNetworkInfo?.typeName ?: "NONE"

    fun isVpnConnected(context: Context): Boolean {
        val cm = manager(context)
        return cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
    }

    companion object {
        val instance: MyHttpUtil by lazy { MyHttpUtil() }
    }
}

/** The app's version code. */
fun getVersionCode(context: Context): Int =
    PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()
