/*
 * Shows the device's imported audio tracks and drives the import flow. A tap on the import button
 * calls requestAudioPermission, which either launches one of the two registered permission
 * launchers or goes straight to loadMusicFiles; each launcher's PermissionResultCallback calls
 * loadMusicFiles when access is granted. loadMusicFiles scans MediaStore on an IO coroutine and
 * stores tracks with a readable duration through App.databaseManager. It then has
 * App.loadAudioList pass control to AudioListCallback, which refills audioList and updates the
 * views. audioList is a val shared with the adapter, so every refresh clears and refills it in
 * place.
 */
package melody.offline.music.fragment

import android.Manifest
import android.content.ContentUris
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import melody.offline.music.App
import melody.offline.music.R
import melody.offline.music.adapter.ParentsVoiceAdapter
import melody.offline.music.bean.Audio
import melody.offline.music.databinding.FragmentImportBinding

class ImportFragment : Fragment() {

    /**
     * Set in onCreateView. The listener and callback classes reach into it, so they must not run
     * before the view exists.
     */
    lateinit var binding: FragmentImportBinding
    var adapter: ParentsVoiceAdapter? = null
    /**
     * Handed to ParentsVoiceAdapter in onViewCreated; callers mutate it and then notify the
     * adapter.
     */
    val audioList = ArrayList<Audio>()
    /** What the denied dialog's confirm calls (DialogConfirmListener kind 0). */
    @JvmField
    val permissionRetry = PermissionRetry(this)

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is started. Type 0 makes the callback read a single Boolean.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission(),
        PermissionResultCallback(this, 0))
    /**
     * Used on API 33 and above. Type 1 makes the callback read a map from permission to granted
     * flag.
     */
    private val multiplePermissionLauncher: ActivityResultLauncher<Array<String>> =  registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        PermissionResultCallback(this, 1)) // 处理权限授予结果

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the fragment manager attaches the returned root.
        binding = FragmentImportBinding.bind(layoutInflater.inflate(R.layout.fragment_import, null, false))
        return binding.root
    }

    /**
     * Showing a hidden fragment does not call onResume, so the status bar styling is reapplied
     * here.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            applyImmersionBar()
        }
    }

    override fun onResume() {
        super.onResume()
        applyImmersionBar()
        if (audioList.isNotEmpty()) {
            binding.emptyLayout.visibility = View.GONE
        } else {
            binding.emptyLayout.visibility = View.VISIBLE
        }

        // The list is refilled from App only while something is playing and App has tracks.
        // Otherwise it keeps what onViewCreated or the last scan left.
        if (App.currentPlayingAudio != null && App.getAudioList().isNotEmpty()) {
            audioList.clear()
            audioList.addAll(App.getAudioList())
            // Refresh only when the currently playing audio is among the listed ones
            val playingIsListed = audioList.any { it.file == App.currentPlayingAudio?.file }
            if (playingIsListed) {
                adapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Type 0 opens settings; type 1 hides the import button and requests permission.
        binding.settingsLayout.setOnClickListener(ImportClickListener(this, 0))
        binding.importLayout.setOnClickListener(ImportClickListener(this, 1))

        // Cleared first so that recreating the view, which runs this again on the same fragment,
        // does not duplicate entries.
        audioList.clear()
        audioList.addAll(App.getAudioList())
        adapter = ParentsVoiceAdapter(requireActivity(), audioList)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter
    }

    /**
     * Picks the permission by platform level: READ_MEDIA_AUDIO through the multiple-permission
     * launcher on API 33 and above, READ_EXTERNAL_STORAGE through the single launcher below. When
     * the permission is already held, no prompt appears and the scan starts directly.
     */
    fun requestAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val permissionsToRequest = mutableListOf<String>()

            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_MEDIA_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(Manifest.permission.READ_MEDIA_AUDIO)
            }

            // The list holds at most one entry, so a request is launched only when
            // READ_MEDIA_AUDIO is missing.
            if (permissionsToRequest.isNotEmpty()) {
                multiplePermissionLauncher.launch(permissionsToRequest.toTypedArray())
            } else {
                loadMusicFiles()
            }
        } else {
            if (ContextCompat.checkSelfPermission(requireActivity(),
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // If this is denied, the callback shows the import button again.
                permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            } else {
                loadMusicFiles()
            }
        }
    }

    /**
     * Makes the status bar transparent and uses statusBarView as its spacer; called on resume and
     * when the fragment is unhidden.
     */
    private fun applyImmersionBar() {
        with(ImmersionBar.with(this)) {
            transparentStatusBar()
            statusBarView(binding.statusBarView)
            init()
        }
    }

    /**
     * Shows the loading view, then does all MediaStore and MediaPlayer work off the main thread.
     * AudioListCallback hides the loading view again.
     */
    fun loadMusicFiles() {
        binding.loadingLayout.visibility = View.VISIBLE
        // Read on the calling thread before the coroutine starts, so the resolver comes from the
        // activity captured here.
        val activity = requireActivity()
        // This scope is not tied to the fragment's lifecycle, so the scan keeps running if the
        // fragment goes away.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val contentResolver = activity.contentResolver
                val projection = arrayOf(
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DATA
                )
                // Keeps only rows that MediaStore flags as music, listed by display name in
                // ascending order.
                val selection = "${MediaStore.Audio.Media.IS_MUSIC} != 0"
                val sortOrder = "${MediaStore.Audio.Media.DISPLAY_NAME} ASC"

                val uriList = mutableListOf<String>()
                contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    selection,
                    null,
                    sortOrder
                )?.use { cursor ->
                    val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                    val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
                    val dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)

                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(idColumn)
                        val displayName = cursor.getString(nameColumn)
                        val filePath = cursor.getString(dataColumn)
                        // Builds a content URI from the row id, so id 42 gives the external audio
                        // URI with /42 appended. This URI string is what the Audio record stores.
                        val fileUri = ContentUris.withAppendedId(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id
                        )

                        // A failing release keeps the duration already read
                        var duration = 0L
                        // Reads the duration by creating a MediaPlayer on the URI. If creating or
                        // reading throws, duration stays 0 and the track is skipped below.
                        try {
                            val mediaPlayer = MediaPlayer.create(requireContext(), fileUri)
                            duration = mediaPlayer.duration.toLong()
                            mediaPlayer.release()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // The second argument is the content URI string; the empty string and
                        // false are the same fixed values for every scanned track.
                        val audioFile = Audio(
                            displayName,
                            fileUri.toString(),
                            "",
                            duration,
                            false
                        )

                        uriList.add(fileUri.toString())
                        // Only tracks with a positive duration, in the milliseconds MediaPlayer
                        // reports, are written to the database. For example, a file MediaPlayer
                        // cannot open keeps 0 and is left out.
                        if (audioFile.duration > 0L) {
                            App.databaseManager.insertAudioFile(audioFile)
                        }
                    }
                }

                // Runs after the cursor is closed. The callback reloads the fragment's list from
                // App and ends the loading state.
                App.loadAudioList(AudioListCallback(this@ImportFragment))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
