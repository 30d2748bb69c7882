/*
 * Sets up the settings screen: it inflates its binding, asks LolAdWrapper to load an ad under the
 * screen name inst_download, makes the status bar transparent, chooses a header image by the
 * calling class, and attaches one SettingsClickListener per row. Rows are told apart only by the
 * integer mode passed to each listener, so these numbers must match the modes that
 * SettingsClickListener handles.
 */
package melody.offline.music.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import melody.offline.music.R
import melody.offline.music.ads.LolAdWrapper
import melody.offline.music.databinding.ActivitySettingsBinding
import melody.offline.music.fragment.MoMeFragment

class SettingsActivity : AppCompatActivity() {

    lateinit var binding: ActivitySettingsBinding

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val screenName = "inst_download"
        LolAdWrapper.loadAd(LolAdWrapper.instance, this, screenName)

        ImmersionBar.with(this).apply {
            transparentStatusBar()
            statusBarView(binding.statusBarView)
            init()
        }

        // The caller passes its class under from_to_setting; MoMeFragment gets the me_top_image
        // header, and any other caller or a missing extra gets the default image.
        val obj = intent.getSerializableExtra("from_to_setting") as Class<*>?
        if (obj == MoMeFragment::class.java) {
            binding.topImage.setImageResource(R.mipmap.me_top_image)
        } else {
            binding.topImage.setImageResource(R.drawable.default_top_image)
        }

        binding.backLayout.setOnClickListener(SettingsClickListener(this, 0))
        binding.shareLayout.setOnClickListener(SettingsClickListener(this, 3))
        binding.privacyLayout.setOnClickListener(SettingsClickListener(this, 4))
        binding.aboutLayout.setOnClickListener(SettingsClickListener(this, 1))
        binding.feedbackLayout.setOnClickListener(SettingsClickListener(this, 2))
        binding.termsLayout.setOnClickListener(SettingsClickListener(this, 5))
        binding.rateLayout.setOnClickListener(SettingsClickListener(this, 6))
        binding.clearCacheLayout.setOnClickListener(SettingsClickListener(this, 7))
    }


}
