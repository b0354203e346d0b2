/*
 * Stand-in for the ticketing SDK's span builder (the SDK can't be had here): text and links from
 * string resources, in order.
 */
package com.belrelia.sdk.core.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.StringRes

class SpannableBuilder private constructor(
    private val context: Context,
    private val linkColor: Int,
    private val onLinkClicked: (String) -> Unit
) {
    private val text = SpannableStringBuilder()

    fun text(@StringRes textRes: Int) = apply { text.append(context.getString(textRes)) }

    /** A tap on the link asks action for its URL, which goes on to onLinkClicked. */
    fun link(@StringRes textRes: Int, action: ((String) -> Unit) -> Unit) = apply {
        val start = text.length
        text.append(context.getString(textRes))
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = action(onLinkClicked)

            override fun updateDrawState(paint: TextPaint) {
                super.updateDrawState(paint)
                paint.color = linkColor
            }
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun build(): Spannable = SpannableString(text)

    companion object {
        fun newBuilder(context: Context, @ColorInt linkColor: Int, onLinkClicked: (String) -> Unit) =
            SpannableBuilder(context, linkColor, onLinkClicked)
    }
}
