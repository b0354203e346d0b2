/*
 * Stand-in for the messaging and tracking SDK's listeners (the SDK can't be had here).
 */
package com.melrarex.lavasdk

fun interface ResultListener {
    fun onResult(success: Boolean, errorMessage: String?)
}

fun interface ProfileListener {
    fun onProfile(success: Boolean, errorMessage: String?, profile: UserProfile?)
}

fun interface InboxListener {
    fun onInboxMessage(success: Boolean, errorMessage: String?, messages: List<InboxMessage>)
}
