/*
 * Stand-in for the ticketing SDK's mobile ID view model (the SDK can't be had here): the account
 * stand-in's mobile ID users, their barcodes drawn as QR codes, and the health agreement due for
 * each.
 */
package com.belrelia.sdk.ui.template.mobileid

import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.core.AXSAccount
import com.belrelia.sdk.managers.covid.CovidUIManager
import com.belrelia.sdk.models.AXSFlashUser
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

class MobileIdWidgetViewModel(private val account: AXSAccount, val covidManager: CovidUIManager) : ViewModel() {
    /** The state of the last barcode reload. */
    val updateStatus = LoadableLiveData<List<AXSFlashUser>>(null)

    private var fakeBarcode = false
    private var covidNoticeEnabled = false
    private var only: Triple<Long, Long, String>? = null

    val isFakeBarcodeEnabled get() = fakeBarcode

    /** The account's mobile ID users, or only the one that showOnly names. */
    val barcodesData: List<AXSFlashUser>
        get() = account.flashUsers.filter { only == null || only == Triple(it.memberId, it.mobileId, it.regionId) }

    fun setFakeBarcodeEnabled(enabled: Boolean) {
        fakeBarcode = enabled
    }

    fun setCovidNoticeEnabled(enabled: Boolean) {
        covidNoticeEnabled = enabled
    }

    fun showOnly(memberId: Long, mobileId: Long, regionId: String) {
        only = Triple(memberId, mobileId, regionId)
    }

    fun shouldShowCovidAgreement(user: AXSFlashUser) = covidNoticeEnabled && covidManager.shouldShowCovidAgreement(user)

    fun reloadBarcodes() {
        updateStatus.load(viewModelScope, force = true) { account.flashUsers }
    }

    fun getBarcode(user: AXSFlashUser): Bitmap {
        val matrix = QRCodeWriter().encode(user.barcode, BarcodeFormat.QR_CODE, BARCODE_SIZE, BARCODE_SIZE)
        val pixels = IntArray(BARCODE_SIZE * BARCODE_SIZE) {
            if (matrix[it % BARCODE_SIZE, it / BARCODE_SIZE]) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, BARCODE_SIZE, BARCODE_SIZE, Bitmap.Config.ARGB_8888)
    }

    private companion object {
        const val BARCODE_SIZE = 240
    }
}
