package melody.offline.music.local

import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import melody.offline.music.R
import melody.offline.music.activity.MainActivity
import melody.offline.music.activity.PlayDetailsActivity
import melody.offline.music.bean.Audio
import melody.offline.music.fragment.ImportFragment
import melody.offline.music.media.LocalMediaControllerManager
import melody.offline.music.player.PlayerTestSupport
import melody.offline.music.player.PlayerTestSupport.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** The import tab (job 21): the device's music read from the MediaStore once the permission is had. */
@RunWith(RobolectricTestRunner::class)
class ImportTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = PlayerTestSupport.releaseLocal()

    /** The device's MediaStore as the test sees it: [files] as its audio rows, their bytes served by id. */
    class MediaStoreStandIn(private val files: List<File>) : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DATA)).apply {
                // i + 1L makes the _ID a Long starting at 1, matching the lookup in openFile.
                files.forEachIndexed { i, f -> addRow(arrayOf<Any>(i + 1L, f.name, f.path)) }
            }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(files[ContentUris.parseId(uri).toInt() - 1], ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri) = "audio/wav"
        // Writes are not supported: insert returns null, and delete and update report 0 rows.
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** The main screen on its import tab, the import button pressed. */
    private fun importTab(): Pair<MainActivity, ImportFragment> {
        // The playback service is bound through the helper before the activity is built.
        PlayerTestSupport.bindPlaybackService()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.main_tab_import)!!.performClick()
        val tab = main.supportFragmentManager.findFragmentByTag(MainActivity.IMPORT_FRAGMENT) as ImportFragment
        // Pressing the import button is what checks the permission and either loads the list or
        // asks for it.
        tab.binding.importLayout.performClick()
        return main to tab
    }

    @Test
    fun grantedListsTheTwoMediaStoreFilesAndOnePlays() {
        val files = listOf("lullaby", "rain").map { n ->
            File(app.cacheDir, "imported_$n.wav").also { f -> app.assets.open("sounds/$n.wav").use { a -> f.outputStream().use { a.copyTo(it) } } }
        }
        // attachInfo gives the provider its authority, and registering it routes the resolver's
        // MediaStore queries and file opens to it.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
            MediaStoreStandIn(files).apply { attachInfo(app, ProviderInfo().also { it.authority = MediaStore.AUTHORITY }) })
        // (Robolectric's MediaPlayer knows a source's duration only when told.)
        for (id in 1L..2L) ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource(app, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)),
            ShadowMediaPlayer.MediaInfo(1500, 0))
        // Granted before the click, so the tab loads the list instead of requesting the
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        val (main, tab) = importTab()
        val names = files.map { it.name }
        // containsAll lets other entries appear beside the two files.
        assertTrue(idleUntil { tab.audioList.map { it.name }.containsAll(names) })
        assertEquals(View.GONE, tab.binding.loadingLayout.visibility)
        val list = tab.binding.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, 2000)
        // The row is chosen by its name rather than its position, so the list's order doesn't
        // matter.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_name)!!.text == names[1] }
        row.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(PlayDetailsActivity::class.java.name, opened.component!!.className)
        // The audio passed on is a MediaStore content URI, not the file's path.
        assertTrue((opened.getSerializableExtra("key_details_audio") as Audio).file.startsWith("content://media/"))
        Robolectric.buildActivity(PlayDetailsActivity::class.java, opened).setup()
        val playing = idleUntil(40) { LocalMediaControllerManager.getMediaController()?.isPlaying == true }
        // If playback never starts, the message shows the cause of the controller's player error.
        assertTrue("${LocalMediaControllerManager.getMediaController()?.playerError?.cause}", playing)
        assertEquals(names[1], LocalMediaControllerManager.getMediaController()!!.mediaMetadata.title.toString())
    }

    @Test
    fun deniedShowsTheDeniedDialogWhoseConfirmBringsTheImportButtonBack() {
        val (main, tab) = importTab()
        // With no permission granted, the click must have requested exactly the audio permission.
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_MEDIA_AUDIO), asked.requestedPermissions.toList())
        // Feeds a denial back through the activity as the system would.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.permission_failure), shadowOf(dialog).title)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(idleUntil { tab.binding.importLayout.visibility == View.VISIBLE })
    }
}
