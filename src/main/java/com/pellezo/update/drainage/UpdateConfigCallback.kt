/*
 * Runs when the update-config request completes: a successful, parsable JSON answer overwrites
 * every stored update field, which UpdateUtil.checkUpdate reads the next time it runs.
 */
package com.pellezo.update.drainage

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

/** Stores the update server's getCurrentVersion answer in [spUtil]; a failed request keeps what is stored. */
class UpdateConfigCallback(private val spUtil: UpdateSpUtil) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        e.printStackTrace()
    }

    override fun onResponse(call: Call, response: Response) {
        response.use {
            // A non-2xx answer returns without touching the store; use still closes the response.
            if (!it.isSuccessful) return
            try {
                val json = JSONObject(it.body!!.string())
                // Absent keys store false or an empty string, clearing earlier values.
                spUtil.showUpdateDialog = json.optBoolean(UpdateSpUtil.SHOW_UPDATE_DIALOG)
                spUtil.showUpdateDialogCompulsory = json.optBoolean(UpdateSpUtil.SHOW_UPDATE_DIALOG_COMPULSORY)
                spUtil.url = json.optString(UpdateSpUtil.URL)
                spUtil.message = json.optString(UpdateSpUtil.MESSAGE)
                spUtil.title = json.optString(UpdateSpUtil.TITLE)
                spUtil.logo = json.optString(UpdateSpUtil.LOGO)
                // A missing version stores -1, which is never above a non-negative version code,
                // so no dialog follows.
                spUtil.version = json.optInt(UpdateSpUtil.VERSION, -1)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}
