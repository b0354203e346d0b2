/*
 * Stand-in for the ticketing SDK's view binding of layout/axs_widget_banner.xml (the SDK can't be
 * had here; written by hand): the banner's message and its two buttons.
 */
package com.belrelia.sdk.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.belrelia.sdk.ui.R

class AxsWidgetBannerBinding private constructor(val root: View) {
    val axsBannerMessage: TextView =
        ViewCompat.requireViewById(root, R.id.axs_banner_message)
    val axsBannerImageBtn: ImageButton =
        ViewCompat.requireViewById(root, R.id.axs_banner_image_btn)
    val axsBannerTextBtn: Button =
        ViewCompat.requireViewById(root, R.id.axs_banner_text_btn)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AxsWidgetBannerBinding {
            val root = inflater.inflate(R.layout.axs_widget_banner, parent, false)
            if (attachToParent) parent?.addView(root)
            return AxsWidgetBannerBinding(root)
        }
    }
}
