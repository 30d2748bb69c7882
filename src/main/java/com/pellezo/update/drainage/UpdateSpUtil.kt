/*
 * Groups the stored update settings in one preferences file and exposes each as a property whose
 * delegate reads and writes its own key on every access. The key constants are shared with the
 * delegate classes, which look them up here.
 */
package com.pellezo.update.drainage

import android.content.Context
import android.content.ContextWrapper

class UpdateSpUtil(context: ContextWrapper) {

    companion object {
        const val SHOW_UPDATE_DIALOG = "show_update_dialog"
        const val SHOW_UPDATE_DIALOG_COMPULSORY = "show_update_dialog_compulsory"
        const val URL = "url"
        const val MESSAGE = "message"
        const val TITLE = "title"
        const val LOGO = "logo"
        const val VERSION = "version"
    }

    /**
     * The file name is per app, for example package "com.example.app" gives
     * "com.example.app.update.drainage".
     */
    private val preferenceName = context.packageName + ".update.drainage"

    private val sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)

    /**
     * Each delegate receives the same SharedPreferences instance, so all seven properties share
     * one file, and a value set through one UpdateSpUtil object is seen by any other built with
     * the same context package.
     */
    var showUpdateDialog by ShowUpdateDialogPreference(sharedPreferences)
    var showUpdateDialogCompulsory by ShowUpdateDialogCompulsoryPreference(sharedPreferences)
    var url by UrlPreference(sharedPreferences)
    var message by MessagePreference(sharedPreferences)
    var title by TitlePreference(sharedPreferences)
    var logo by LogoPreference(sharedPreferences)
    var version by VersionPreference(sharedPreferences)
}
