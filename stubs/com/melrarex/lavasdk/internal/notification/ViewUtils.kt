/*
 * Stand-in for the messaging and tracking SDK's view helpers (the SDK can't be had here).
 */
package com.melrarex.lavasdk.internal.notification

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlin.math.roundToInt

object ViewUtils {
    /** dp on this screen, in pixels. */
    fun getDPFromPixels(context: Context, dp: Int) = (dp * context.resources.displayMetrics.density).roundToInt()
}

/** The activity the fragment is attached to, if any. */
internal val Fragment.lifecycleActivity: FragmentActivity?
    get() = activity
