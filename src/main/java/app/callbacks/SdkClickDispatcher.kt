/*
 * Routes view clicks by the kind chosen at construction. Kinds 0 to 2 forward target and the
 * clicked view to static helpers, kind 3 dismisses a dialog, and any other kind does nothing.
 */
package app.callbacks

import android.app.AlertDialog
import android.view.View
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.google.android.material.datepicker.MaterialDatePicker
import com.inmobi.media.E8
import com.inmobi.media.x2

class SdkClickDispatcher(
    val target: Any?,
    val kind: Int,
) : View.OnClickListener 
{
    // A target of the wrong type for its kind throws ClassCastException only when the click
    // happens.
    override fun onClick(v: View?) {

       when(kind){
           0->{
               E8.a(target as E8,v)
           }
           1->{
               x2.a(target as x2,v)
           }
           2->{
               MaxNativeAdView.b(target as MaxNativeAd,v)
           }
           3->{
               (target as AlertDialog).dismiss()
           }
           else->{
               // nothing left to do for this click
           }
       }
    }

}
