package melody.offline.music.activity

internal class MoBaseActivityOnCreate1(
    private val activity: MoBaseActivity
) {
    suspend fun run() {
        activity.loadData()
    }
}
