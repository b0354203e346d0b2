/*
 * Stand-in for the ticketing SDK's token model (the SDK can't be had here).
 */
package com.belrelia.sdk.api.models.user.auth

sealed class AXSTempToken {
    data class AccessToken(val token: String) : AXSTempToken()
}
