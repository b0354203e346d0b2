/*
 * Stand-in for the ticketing account and ticket services, which are sign-in services and are not
 * rebuilt here: it starts signed out, with no profile, orders or mobile ID users, and keeps in
 * memory what it is given. Signing out empties it.
 */
package com.belrelia.sdk.core

import com.belrelia.sdk.models.AXSFlashUser
import com.belrelia.sdk.models.AXSOrderHistory
import com.belrelia.sdk.models.AXSUserProfile

class AXSAccount {
    var profile: AXSUserProfile? = null

    /** The orders as the ticket service holds them. */
    var orderHistory: AXSOrderHistory? = null

    /** The orders last loaded onto the device. */
    var cachedOrderHistory: AXSOrderHistory? = null

    var flashUsers: List<AXSFlashUser> = emptyList()

    fun signOut() {
        profile = null
        orderHistory = null
        cachedOrderHistory = null
        flashUsers = emptyList()
    }
}
