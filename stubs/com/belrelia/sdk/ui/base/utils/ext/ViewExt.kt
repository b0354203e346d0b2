/*
 * Stand-in for the ticketing SDK's view extensions (the SDK can't be had here).
 */
package com.belrelia.sdk.ui.base.utils.ext

import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat

fun <T : View> T.makeVisible(): T = apply { visibility = View.VISIBLE }

fun <T : View> T.makeGone(): T = apply { visibility = View.GONE }

fun <T : View> T.makeVisibleOrGone(visible: Boolean): T = apply { visibility = if (visible) View.VISIBLE else View.GONE }

fun <T : View> T.makeVisibleOrInvisible(visible: Boolean): T =
    apply { visibility = if (visible) View.VISIBLE else View.INVISIBLE }

fun TextView.setHtmlText(html: String) {
    text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
