package melody.offline.music.view

import android.app.Activity
import android.app.Dialog
import melody.offline.music.R
import melody.offline.music.adapter.AdapterClickListener
import melody.offline.music.databinding.DialogRatingBinding
import melody.offline.music.util.openUrl

/**
 * Five stars: a tap on one fills the stars up to it and sets [rating] (AdapterClickListener kind 12).
 * The rate button hands 4 or 5 stars to the app's store page and fewer to the feedback mail.
 */
class RatingDialog(activity: Activity) : Dialog(activity) {
    val binding: DialogRatingBinding = DialogRatingBinding.inflate(layoutInflater)
    var rating = 0

    init {
        setContentView(binding.root)
        listOf(binding.star1, binding.star2, binding.star3, binding.star4, binding.star5)
            .forEachIndexed { index, star -> star.setOnClickListener(AdapterClickListener(this, index, 12)) }
        binding.closeButton.setOnClickListener { dismiss() }
        binding.rateButton.setOnClickListener {
            context.openUrl(if (rating >= 4) "https://play.google.com/store/apps/details?id=${context.packageName}"
                else context.getString(R.string.key_frame_mail))
            dismiss()
        }
    }
}
