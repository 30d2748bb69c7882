/*
 * Hosts three tabs (home, search and me) as fragments in one container, and switches between them
 * by hiding the current fragment, then adding or showing the next one. setupLayout builds the
 * views and the fragment list, picks the starting tab from intent extras, wires the tab clicks,
 * asks for notification permission, and starts a consent update and an event loop. showFragment
 * updates currentTab and currentFragment, and onBackPressed reads currentTab. The search
 * notification reopens this activity with an index extra, which setupLayout routes back to the
 * search tab.
 */
package melody.offline.music.activity

import android.Manifest
import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.lifecycleScope
import app.callbacks.CallbackDispatcher
import app.callbacks.TaggedCallback
import com.pellezo.update.drainage.UpdateUtil
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import melody.offline.music.R
import melody.offline.music.ads.GoogleMobileAdsConsentManager
import melody.offline.music.databinding.ActivityPrimaryBinding
import melody.offline.music.fragment.MoHomeFragment
import melody.offline.music.fragment.MoMeFragment
import melody.offline.music.fragment.SearchFragment
import melody.offline.music.view.RatingDialog
import melody.offline.music.viewmode.HomeDataObject

class PrimaryActivity : MoBaseActivity(), SearchFragment.SearchFragmentCancelClickListener,
    MoHomeFragment.MoHomeFragmentToSearchClickListener {

    /**
     * Index into fragments: 0 is home, 1 is search and 2 is me, matching the TabClickListener
     * indexes.
     */
    private var currentTab = DEFAULT_TAB
    private lateinit var binding: ActivityPrimaryBinding
    private val fragments = mutableListOf<Fragment>()
    /**
     * Starts null, so the first showFragment has nothing to hide and instead checks for fragments
     * restored by the FragmentManager.
     */
    private var currentFragment: Fragment? = null
    /**
     * Set in onPause and cleared after the next ActivityStart event, so the rating check runs only
     * when returning to the activity, not on its first start.
     */
    private var isPaused = false

    /**
     * Epoch millis of the last back press outside the search tab; 0 means no press yet, so the
     * first press always shows the toast.
     */
    private var lastBackPressTime: Long = 0
    private val exitToast by lazy {
        exitToastFactory(this, Toast.LENGTH_SHORT)
    }
    override suspend fun setupLayout() {
        binding = ActivityPrimaryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val prefs: SharedPreferences = getSharedPreferences("MyAppPrefs", MODE_PRIVATE)
        val isFirstRun: Boolean = prefs.getBoolean("isFirstRun", true)

        // The flag is cleared to false on the first launch; nothing else in this class reads
        // isFirstRun.
        if (isFirstRun) {
            prefs.edit().putBoolean("isFirstRun", false).apply()
        }
        // 创建立即状态栏
        val immersionBar = ImmersionBar.with(this)
        immersionBar
            .transparentStatusBar()
            .statusBarView(binding.statusBarView)
            .statusBarDarkFont(false).init()
        bindHeader(binding.headerLayout)
        // Initialize Fragments
        fragments.clear()
        // The list order must match the tab indexes, because showFragment looks fragments up by
        // position.
        fragments.add(MoHomeFragment().apply {
            toSearchClickListener = this@PrimaryActivity
        })
        fragments.add(SearchFragment().apply {
            cancelClickListener = this@PrimaryActivity
        })
        fragments.add(MoMeFragment())

        // search_params takes priority over index; either extra resets the cached home data before
        // a tab is shown.
        val toSearchPlaylist = intent.getStringExtra("search_params")
        if (!toSearchPlaylist.isNullOrEmpty()){
            HomeDataObject.baseHomePage = null
            HomeDataObject.items = null
            updateTabIcons(1)
            if (!isFinishing && !isDestroyed) {
                currentTab = 1
                val fragmentManager = supportFragmentManager
                val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()

                val toRemove = currentFragment
                if (toRemove != null) {
                    fragmentTransaction.hide(toRemove)
                }

                // A fresh SearchFragment carries the query in its arguments; its class-name tag
                // lets the later showFragment(1) find and reuse it instead of the empty one in
                // fragments.
                val searchFragment = SearchFragment().apply {
                    arguments = Bundle().apply {
                        putString("search_params", toSearchPlaylist)
                    }
                    cancelClickListener = this@PrimaryActivity
                }
                currentFragment = searchFragment
                val tag = SearchFragment::class.java.name
                if (!searchFragment.isAdded) {
                    fragmentTransaction.add(R.id.fragment_container, searchFragment, tag)
                } else {
                    fragmentTransaction.show(searchFragment)
                }
                fragmentTransaction.commit()
            }
        }else{
            // -1 means the extra is absent; the notification's intent sets it to 1.
            val index =  intent.getIntExtra("index", -1)
            if (index != -1){
                HomeDataObject.baseHomePage = null
                HomeDataObject.items = null
                updateTabIcons(index)
                showFragment(index)
            }else{
                // Initial Tab (Home)
                updateTabIcons(0)
                showFragment(0)
            }
        }

        updateTabIcons(currentTab)
        // For the search path, currentTab is 1 here, so this call hides the searchFragment just
        // committed and shows it again under the same tag.
        showFragment(currentTab)

        // Set Click Listeners
        binding.homeTab.setOnClickListener(TabClickListener(0))
        binding.searchTab.setOnClickListener(TabClickListener(1))
        binding.meTab.setOnClickListener(TabClickListener(2))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                == PackageManager.PERMISSION_GRANTED) {
                showSearchNotification()
            } else {
                // The request code 101 must match the check in onRequestPermissionsResult, which
                // posts the notification once the permission is granted.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 101)
            }
        }
        // Double-checked creation of a shared instance: the lock is taken only when none exists
        // yet, and the null check is repeated inside the lock.
        val consentManager = GoogleMobileAdsConsentManager.instance
            ?: synchronized(GoogleMobileAdsConsentManager) {
                GoogleMobileAdsConsentManager.instance
                    ?: GoogleMobileAdsConsentManager(this).also {
                        GoogleMobileAdsConsentManager.instance = it
                    }
            }

        ConsentDebugSettings.Builder(this)
            .build()

        val params =
            ConsentRequestParameters.Builder()
                .build()

        val gathered = GoogleMobileAdsConsentManager.OnConsentGatheringCompleteListener { }
        // With the UMP SDK, the third argument is the success listener and the fourth the failure
        // listener; both are built around a listener that does nothing.
        consentManager.consentInformation.requestConsentInfoUpdate(
            this,
            params,
            TaggedCallback(this, gathered, 0),
            CallbackDispatcher(gathered, 0)
        )
        // Runs in lifecycleScope, so the loop's suspended receive is cancelled when the activity
        // is destroyed.
        lifecycleScope.launch {
            collectEvents()
        }
    }
    private suspend fun collectEvents() {
        while (isActive) {
            // With a single onReceive clause, select just waits for the next event; events other
            // than ActivityStart are ignored.
            select<Unit> {
                eventChannel.onReceive { event ->
                    when (event) {
                        MoBaseActivity.Event.ActivityStart -> {
                            UpdateUtil.instance.checkUpdate(this@PrimaryActivity)
                            loadAd(binding.adContainer)
                            if (isPaused) {
                                val dialog: Dialog = RatingDialog(this@PrimaryActivity)
                                // Show the rating dialog at most once every three days
                                if (System.currentTimeMillis() - appStore.lastRatingTime > 259200000) {
                                    dialog.show()
                                    appStore.lastRatingTime = System.currentTimeMillis()
                                }
                                isPaused = false
                            }
                        }
                        else -> {
                        }
                    }
                }
            }

        }
    }

    /**
     * Tab indexes must stay within 0 to 2, or fragments[tab] throws. Each fragment is tagged with
     * its class name, so a tab has at most one lookup target in the FragmentManager.
     */
    override fun showFragment(tab: Int) {
        if (isFinishing || isDestroyed) {
            return
        }

        currentTab = tab
        val fragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()

        val toRemove = currentFragment
        if (toRemove != null) {
            fragmentTransaction.hide(toRemove)
            // Executing right away makes the hide take effect before the second transaction adds
            // or shows the next fragment.
            fragmentTransaction.commit()
            fragmentManager.executePendingTransactions()
        }else if (null != supportFragmentManager.findFragmentByTag(fragments[currentTab]::class.java.name)){
            HomeDataObject.baseHomePage = null
            HomeDataObject.items?.clear()
            val list = supportFragmentManager.fragments
            list.forEach { fragment ->
                if (null != fragment){
                    fragmentTransaction.remove(fragment)
                }
            }
            fragmentTransaction.commit()
            fragmentManager.executePendingTransactions()
        }
        // An existing tagged fragment wins over the prebuilt instance, which keeps a restored or
        // intent-created fragment and avoids adding a second copy.
        val fragment = supportFragmentManager.findFragmentByTag(fragments[currentTab]::class.java.name)?: fragments[tab]

        currentFragment = fragment
        val fragmentTransactionNext: FragmentTransaction = fragmentManager.beginTransaction()
        if (!fragment.isAdded) {
            fragmentTransactionNext.add(R.id.fragment_container, fragment, fragment::class.java.name)
        } else {
            fragmentTransactionNext.show(fragment)
        }
        fragmentTransactionNext.commit()
    }

    private fun showSearchNotification() {
        // Creating a channel that already exists does not add a new one, so repeated calls are
        // harmless.
        val channel = NotificationChannel(
            "search_channel",
            "Music Service",
            NotificationManager.IMPORTANCE_LOW
        )
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)

        // Tapping the notification opens this activity with index 1, which setupLayout turns into
        // the search tab.
        val openSearch = Intent(this, PrimaryActivity::class.java).apply {
            putExtra("index", 1)
        }
        // Open Activity when clicking Notification
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val pendingIntent = PendingIntent.getActivity(this, 0, openSearch, flags)
        // Build Custom Layout
        val remoteViews = RemoteViews(packageName, R.layout.notification_search)
        // Send Notification
        val notification = NotificationCompat.Builder(this, "search_channel")
            .setContentTitle(getString(R.string.app_name))
            .setContentText(getString(R.string.notification))
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.music_note_24dp_000000_fill0_wght400_grad0_opsz24)
            .setCustomContentView(remoteViews)
            .setColor(Color.WHITE)
            .build()
        // The fixed id 1 makes each call replace the earlier notification instead of stacking a
        // new one.
        manager.notify(1, notification)
    }

    override fun updateTabIcons(selectedTab: Int) {
        binding.homeIcon.setImageResource(
            if (selectedTab == 0) R.drawable.ic_baseline_home_24
            else R.drawable.ic_outline_home_24
        )
        // The header is hidden only on the search tab and shown again on the others.
        if (selectedTab == 1) {
            binding.headerLayout.visibility = View.GONE
            binding.searchIcon.setImageResource(R.drawable.ic_baseline_search_24)
        } else {
            binding.headerLayout.visibility = View.VISIBLE
            binding.searchIcon.setImageResource(R.drawable.baseline_image_search_24)
        }
        binding.meIcon.setImageResource(
            if (selectedTab == 2) R.drawable.ic_baseline_portrait_24
            else R.drawable.ic_outline_portrait_24
        )
    }

    override fun onBackPressed() {

        // On the search tab, back returns to home instead of exiting.
        if (currentTab  == 1 ){
            showFragment(0)
            updateTabIcons(0)
        } else {
            // Exiting needs two presses within 2000 ms; for example, a press at t=5000 followed by
            // one at t=6500 exits, but a second press at t=7500 only shows the toast again.
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                super.onBackPressed()
                exitToast.cancel()
            } else {
                exitToast.show()
                lastBackPressTime = System.currentTimeMillis()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The grant is checked on the first result only, because this code requests a single
        // permission.
        if (requestCode == 101 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showSearchNotification()
        }
    }

    /**
     * These public wrappers let other classes change the tab icons or the shown fragment
     * separately, while TabClickListener always does both.
     */
    fun updateTabSelection(tab: Int) = updateTabIcons(tab)

    fun switchPage(tab: Int) = showFragment(tab)

    /**
     * Updates the icons before showing the fragment, so the header visibility matches the new tab.
     */
    private inner class TabClickListener( private val tab: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            updateTabIcons(tab)
            showFragment(tab)
        }
    }

    companion object {
        /**
         * Home tab, used until setupLayout chooses a tab from the intent.
         */
        const val DEFAULT_TAB = 0
    }
}
