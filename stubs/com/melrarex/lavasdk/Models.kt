/*
 * Stand-in for the messaging and tracking SDK's models (the SDK can't be had here).
 */
package com.melrarex.lavasdk

import java.time.Instant

/** An anonymous user has no email. */
class LavaUser(val email: String?, val profile: UserProfile?) {
    val isNormalUser get() = email != null
}

data class UserProfile(val firstName: String?, val lastName: String?, val phone: String?)

/** One tracked event; type is such as "event". */
class Track(
    val action: String?,
    val category: String?,
    val label: String? = null,
    val value: String? = null,
    val screen: String? = null,
    val type: String? = null,
    val params: Map<String, String>? = null
)

class InboxMessage(val messageId: String, val title: String, val createdAt: Instant, var read: Boolean = false)

enum class LavaLogLevel { NONE }
