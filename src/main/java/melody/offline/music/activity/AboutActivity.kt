/*
 * Fills version_text with the version code the update check compares, formatted through
 * about_version; the !! throws at once if the layout lacks that view.
 */
package melody.offline.music.activity

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.pellezo.update.drainage.UpdateUtil
import melody.offline.music.R

/** The about screen: the app's name and version. */
class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        findViewById<TextView>(R.id.version_text)!!.text =
            getString(R.string.about_version, UpdateUtil.getAppVersion(this))
    }
}
