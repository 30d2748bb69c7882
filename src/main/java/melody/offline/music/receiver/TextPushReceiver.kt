/*
 * Posts one notification with a randomly chosen text when the app is not in the foreground, then
 * logs an analytics event. The texts come from a JSON array under NotificationBodyTexts, read from
 * AppStore. Tapping the notification opens MainActivity on top of its parent stack. Notification
 * id 1 is reused, so each post replaces the previous one.
 */
package melody.offline.music.receiver

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder

import java.util.Random

import melody.offline.music.R
import melody.offline.music.activity.MainActivity
import melody.offline.music.sp.AppStore
import melody.offline.music.util.AnalysisUtil

import org.json.JSONObject

class TextPushReceiver : BroadcastReceiver() {

    /**
     * NotificationChannel exists only from API 26 (Android 8.0): below it the channel is skipped.
     */
    override fun onReceive(context: Context, intent: Intent) {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        var isAppInForeground = false
        // When runningAppProcesses is null the loop is skipped, and the app counts as not in the
        // foreground.
        activityManager.runningAppProcesses?.forEach { processInfo ->
            if (processInfo.processName == context.packageName && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isAppInForeground = true
                // return@forEach leaves only the current lambda call, so later processes are still
                // checked, but the flag never goes back to false.
                return@forEach
            }
        }
        if (isAppInForeground) return
        // lazy defers building AppStore until value is read, which happens on the next line.
        val store = lazy { AppStore(context) }
        val jsonObject = JSONObject(store.value.notificationBodyTexts)
        val messages = jsonObject.getJSONArray("NotificationBodyTexts")
        // nextInt throws when the array is empty; with three texts the index is 0, 1 or 2.
        val randomIndex = Random().nextInt(messages.length())
        val randomMessage = messages.get(randomIndex)
        val notificationRandomMessage = randomMessage.toString()
        // 创建通知渠道（适用于 Android 8.0 及更高版本）
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Creating a channel whose id already exists keeps a single channel, so this can run on
        // every broadcast.
        val channel = NotificationChannel("random_message_channel", "Random Message Channel", NotificationManager.IMPORTANCE_DEFAULT)
        notificationManager.createNotificationChannel(channel)
        }

        // 创建通知 Intent
        val mainIntent = Intent(context, MainActivity::class.java)
        val stackBuilder = TaskStackBuilder.create(context)
        stackBuilder.addNextIntentWithParentStack(mainIntent)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across posts, and
        // recent Android versions require the explicit immutability flag.
        val pendingIntent = stackBuilder.getPendingIntent(
            0, // Request code
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // 构建通知
        val builder = NotificationCompat.Builder(context, "random_message_channel")
            .setContentTitle("HiMelody")
            .setContentText(notificationRandomMessage)
            .setSmallIcon(R.drawable.app)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
        // 显示通知
        val notification = builder.build()
        // The channel id passed to the builder must match the one created above for the
        // notification to show on API 26 and later.
        notificationManager.notify(1, notification)
        AnalysisUtil.logEvent("notification_message", null)
    }
}
