/*
 * Handles the end of a Remote Config task in one of two modes chosen by the caller. Mode 0 follows
 * fetchAndActivate from RemoteConfig.fetchConfig: on success it applies the values and schedules
 * the next fetch; on failure it schedules a retry or gives up. Every other mode follows activate
 * after a realtime update and only applies the values on success. All scheduling is done by
 * posting message 1 to the shared handler, which calls fetchConfig again.
 */
package melody.offline.music.firebase

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException
import melody.offline.music.util.AnalysisUtil

/**
 * mode 0 applies the values and drives the polling schedule; any other value only applies them.
 */
class RemoteConfigCompleteListener(private val config: RemoteConfig, private val mode: Int) :
    OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        when(mode) {
            0 -> {
                if (task.isSuccessful) {
                    AnalysisUtil.logEvent("get_config_success", null)
                    config.fetchFailures = 0
                    RemoteConfig.applyRemoteValues(
                        from = "fetchAndActivate", map = config.remoteConfig!!.all
                    )
                    // 3 小时后再次拉取
                    config.handler.apply {
                        // Removing pending messages first keeps at most one scheduled fetch.
                        removeMessages(1)
                        sendEmptyMessageDelayed(
                            1, 10800000L
                        )
                    }
                } else {
                    if (task.exception is FirebaseRemoteConfigFetchThrottledException) {
                        // A throttled fetch is retried after 30000 ms (30 s).
                        val interval = 30000L
                        config.handler.apply {
                            removeMessages(1)
                            sendEmptyMessageDelayed(
                                1, interval
                            )
                        }
                    }
                    // Other failures retry every 2 s until 100 failures in a row. After that they
                    // stop retrying, and get_config_fail is logged on each later failure.
                    config.fetchFailures += 1
                    // A throttled failure also counts. Failures 1 to 99 schedule a retry. From the
                    // 100th on, a non-throttled failure schedules nothing and the loop stops, but
                    // a throttled one still keeps its 30 s retry.
                    if (config.fetchFailures < 100) {
                        // 被限流时保留上面 30 秒的重试
                        if (task.exception !is FirebaseRemoteConfigFetchThrottledException) {
                            val delay = 2000L
                            config.handler.apply {
                                removeMessages(1)
                                sendEmptyMessageDelayed(1, delay)
                            }
                        }
                    } else {
                        AnalysisUtil.logEvent("get_config_fail", null)
                    }
                }
            }
            else -> {
                // This mode never changes fetchFailures or the handler, and a failed activate is
                // ignored.
                if (task.isSuccessful) {
                    RemoteConfig.applyRemoteValues(
                        from = "onConfigUpdate", map = config.remoteConfig!!.all
                    )
                }
            }
        }

    }
}
