package com.pellezo.update.drainage

import android.app.Activity
import android.app.Dialog
import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import app.callbacks.ClickDispatcher
import com.bumptech.glide.Glide
import melody.offline.music.databinding.DialogUpgradeBinding

/** Shows the update dialog when the stored update config names a newer version than the app's. */
class UpdateUtil {

    fun checkUpdate(activity: Activity) {
        val sp = UpdateSpUtil(activity)
        if (!sp.showUpdateDialog || sp.version <= getAppVersion(activity)) return
        val binding = DialogUpgradeBinding.inflate(activity.layoutInflater)
        binding.upgradeTitle.text = sp.title
        binding.upgradeMessage.text = sp.message
        Glide.with(activity).load(sp.logo).into(binding.upgradeLogo)
        binding.upgradeButton.setOnClickListener(ClickDispatcher(sp, activity, 1))
        val dialog = Dialog(activity)
        dialog.setContentView(binding.root)
        // A compulsory update can't be dismissed: only its button is left.
        dialog.setCancelable(!sp.showUpdateDialogCompulsory)
        dialog.show()
    }

    companion object {
        val instance: UpdateUtil by lazy { UpdateUtil() }

        /** The app's version code, the one the update server compares. */
        fun getAppVersion(context: Context): Int =
            PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()
    }
}
