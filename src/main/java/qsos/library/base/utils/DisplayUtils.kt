/*
 * Converts sp sizes to pixels and reads display metrics from the default display of a context that
 * must be an activity.
 */
package qsos.library.base.utils

import android.app.Activity
import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.util.DisplayMetrics
import android.util.TypedValue

object DisplayUtils {
    /**
     * sp转px
     */
    fun getDisplay(context: Context, defValue: Float): Float {
        val value = if (defValue == 0f) 0f else defValue
        val dm = DisplayMetrics()
        val windowManager =
                (context as Activity).windowManager
        val defaultDisplay = windowManager.defaultDisplay
        defaultDisplay.getMetrics(dm)
        // Scales by the display's scaledDensity, so 14sp at a scaledDensity of 3.0 returns 42px.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                value,
                dm
        )
    }


    fun getWindowMetrics(context: Context): DisplayMetrics {
        // Casts to AppCompatActivity, so any other context, even a plain Activity, throws
        // ClassCastException.
        val windowManager = (context as AppCompatActivity).windowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        return metrics
    }
}
