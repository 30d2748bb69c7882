/*
 * Handles taps on the singer details screen. Action 0 closes the screen, action 1 queues a
 * TryAgain request, and any other code opens a dialog showing the singer's description text.
 */
package melody.offline.music.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import melody.offline.music.R
import melody.offline.music.fragment.DismissDialogListener as DismissClickListener

class SingerDetailsClickListener(val activity: MoSingerDetailsActivity, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                activity.finish()
            }

            1 -> {
                activity.requestChannel.trySend(MoSingerDetailsActivity.Request.TryAgain)
            }

            else -> { // Description
                // The text is read from the on-screen description view, so the dialog shows
                // whatever that view currently displays.
                val descText = activity.binding.descriptionText.text.toString()
                val builder = AlertDialog.Builder(activity)
                // The layout is inflated with no parent, so the dialog's view sets its layout. The
                // !! lookups throw if the layout lacks any of the three IDs.
                val content = LayoutInflater.from(activity).inflate(R.layout.activity_mtv, null)
                content.findViewById<TextView>(R.id.label_title)!!.text = activity.getString(R.string.title_description)
                content.findViewById<TextView>(R.id.js)!!.text = descText
                val back = content.findViewById<RelativeLayout>(R.id.back_image)!!
                val dialog = builder.setView(content).create()
                // A transparent window background lets the inflated layout's own background and
                // shape show through.
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                dialog.show()
                // The back view's listener is attached after show() and is built from the same
                // dialog with action 0.
                back.setOnClickListener(DismissClickListener(dialog, 0))
            }
        }
    }
}
