package melody.offline.music.receiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock

/**
 * Sends [TextPushReceiver] its broadcast: an inexact daily alarm (first after half a day), set
 * once per process start; setting it again replaces the one pending.
 */
fun scheduleTextPush(context: Context) {
    val intent = Intent(context, TextPushReceiver::class.java)
    val pending = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarmManager.setInexactRepeating(
        AlarmManager.ELAPSED_REALTIME,
        SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_DAY,
        AlarmManager.INTERVAL_DAY,
        pending
    )
}
