/*
 * Stand-in for the ticketing SDK's view binding of
 * layout/axs_tickets_helper_mobile_id_barcode_list_item.xml (the SDK can't be had here; written by
 * hand): one user's barcode, its countdown and refresh button.
 */
package com.belrelia.sdk.ui.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.belrelia.sdk.ui.R

class AxsTicketsHelperMobileIdBarcodeListItemBinding private constructor(val root: View) {
    val axsListItemUserMobileIdContentBarcode: ImageView =
        ViewCompat.requireViewById(root, R.id.axs_list_item_user_mobile_id_content_barcode)
    val axsListItemUserMobileIdContentBarcodeRefreshTimer: TextView =
        ViewCompat.requireViewById(root, R.id.axs_list_item_user_mobile_id_content_barcode_refresh_timer)
    val axsListItemUserMobileIdContentBarcodeRefreshBtn: Button =
        ViewCompat.requireViewById(root, R.id.axs_list_item_user_mobile_id_content_barcode_refresh_btn)

    companion object {
        @JvmStatic
        fun bind(root: View) = AxsTicketsHelperMobileIdBarcodeListItemBinding(root)
    }
}
