/*
 * Stand-in for the ticketing SDK's models (the SDK can't be had here): the fields that the
 * project's files and the other stand-ins read.
 */
package com.belrelia.sdk.models

/** A ticket holder of the account, with the code that their mobile ID barcode carries. */
data class AXSFlashUser(val memberId: Long, val mobileId: Long, val regionId: String, val barcode: String)

/** One order of the account; eventDate in epoch milliseconds. */
data class AXSOrder(val orderId: String, val eventDate: Long)

data class AXSOrderHistory(val orders: List<AXSOrder>)

/** The signed-in account's profile; token authorises its requests. */
data class AXSUserProfile(val token: String?, val verified: Boolean)

/** The legal links of the device's country or locale. */
data class AXSLegalData(val termsUrl: String, val purchaseAgreementUrl: String)

enum class AXSMethodOfDelivery { AXSMobileId }

enum class AXSSearchCategory { Artist, Event, Venue, Unknown }
