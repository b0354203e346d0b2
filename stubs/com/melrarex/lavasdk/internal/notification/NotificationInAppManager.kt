/*
 * Stand-in for the messaging and tracking SDK's in-app notification settings (the SDK can't be had
 * here): the look of the notification dialogs.
 */
package com.melrarex.lavasdk.internal.notification

import android.graphics.Color
import android.graphics.Typeface
import androidx.annotation.DrawableRes

class NotificationInAppManager private constructor() {
    val style = Style()

    /** Sizes in sp; a null closeImage gives the SDK's own cross. */
    class Style {
        @DrawableRes
        val closeImage: Int? = null
        val backgroundColor = Color.WHITE
        val titleTextColor = Color.parseColor("#212121")
        val titleTextSize = 20f
        val titleFont: Typeface = Typeface.DEFAULT_BOLD
        val contentTextColor = Color.parseColor("#424242")
        val contentTextSize = 16f
        val contentFont: Typeface = Typeface.DEFAULT
    }

    companion object {
        private val instance = NotificationInAppManager()

        fun getInstance() = instance
    }
}
