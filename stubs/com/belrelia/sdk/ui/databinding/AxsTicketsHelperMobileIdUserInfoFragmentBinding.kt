/*
 * Stand-in for the ticketing SDK's view binding of
 * layout/axs_tickets_helper_mobile_id_user_info_fragment.xml (the SDK can't be had here; written
 * by hand): the barcode pager and its reloading progress.
 */
package com.belrelia.sdk.ui.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.viewpager2.widget.ViewPager2
import androidx.core.view.ViewCompat
import com.belrelia.sdk.ui.R

class AxsTicketsHelperMobileIdUserInfoFragmentBinding private constructor(val root: View) {
    val axsUserMobileIdBarcodePager: ViewPager2 =
        ViewCompat.requireViewById(root, R.id.axs_user_mobile_id_barcode_pager)
    val axsUserMobileIdBarcodeReloadingProgress: ProgressBar =
        ViewCompat.requireViewById(root, R.id.axs_user_mobile_id_barcode_reloading_progress)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): AxsTicketsHelperMobileIdUserInfoFragmentBinding {
            val root = inflater.inflate(R.layout.axs_tickets_helper_mobile_id_user_info_fragment, parent, false)
            if (attachToParent) parent?.addView(root)
            return AxsTicketsHelperMobileIdUserInfoFragmentBinding(root)
        }
    }
}
