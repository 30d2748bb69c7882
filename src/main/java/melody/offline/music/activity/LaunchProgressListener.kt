/*
 * Copies each animation frame's value into the launch screen's progress bar; the animator must
 * produce Float values or the cast fails.
 */
package melody.offline.music.activity

import android.animation.ValueAnimator

class LaunchProgressListener(private val activity: LaunchActivity) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        activity.binding.progressBar.progress = progress
    }

}
