/*
 * Stand-in for the messaging and tracking SDK's entry point (the SDK and its service can't be had
 * here): keeps its user, inbox messages and tracked events in memory, and shows the dynamic
 * notifications it is handed with the metadata given for them. The in-app pass is the service's
 * own screen and is not rebuilt.
 */
package com.melrarex.lavasdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.melrarex.lavasdk.internal.ApiModels
import com.melrarex.lavasdk.internal.JsonUtils
import com.melrarex.lavasdk.internal.TrackEventManager
import com.melrarex.lavasdk.internal.Wrapper
import com.melrarex.lavasdk.internal.notification.DynamicNotificationActivity
import com.melrarex.lavasdk.internal.notification.NotificationMetaDataInfo
import com.melrarex.lavasdk.internal.notification.NotificationMetadataManager

class Lava private constructor() {
    private var user: LavaUser? = null
    private val inbox = mutableListOf<InboxMessage>()

    var isStarted = false
        private set
    var notificationToken: String? = null
        private set
    var deepLinkReceiver: Class<*>? = null
        private set

    fun start() {
        isStarted = true
    }

    fun getUser() = user

    /** A null email gives an anonymous user. */
    fun setEmail(email: String?, listener: ResultListener) {
        user = LavaUser(email, user?.profile)
        listener.onResult(true, null)
    }

    fun updateProfile(profile: UserProfile, listener: ProfileListener) {
        val current = user ?: return listener.onProfile(false, "No user", profile)
        user = LavaUser(current.email, profile)
        listener.onProfile(true, null, profile)
    }

    fun setNotificationToken(token: String) {
        notificationToken = token
    }

    fun registerDeepLinkReceiver(receiver: Class<*>) {
        deepLinkReceiver = receiver
    }

    fun track(track: Track) = TrackEventManager.track(track)

    fun addInboxMessage(message: InboxMessage) {
        synchronized(inbox) { inbox.add(message) }
    }

    fun getInboxMessages(listener: InboxListener) {
        listener.onInboxMessage(true, null, synchronized(inbox) { inbox.toList() })
    }

    fun deleteInboxMessages(messageIds: List<String>, listener: ResultListener) {
        synchronized(inbox) { inbox.removeAll { it.messageId in messageIds } }
        listener.onResult(true, null)
    }

    fun markInboxMessages(messageIds: List<String>, read: Boolean, listener: ResultListener?) {
        synchronized(inbox) { inbox.filter { it.messageId in messageIds }.forEach { it.read = read } }
        listener?.onResult(true, null)
    }

    /** The pass comes from the service, which is not rebuilt: nothing is shown. */
    fun showInAppPass(activity: Activity, globalId: String?) {}

    /**
     * Shows a dynamic notification. data is the push's data, whose "message" JSON names the metadata
     * id; metadata is the service's notification JSON for that id, handed to the screen when it asks.
     */
    fun showDynamicNotification(context: Context, data: Bundle, metadata: String) {
        val info = JsonUtils.fromJsonOrNull(data.getString("message"), NotificationMetaDataInfo::class.java)
        val raw = JsonUtils.fromJsonOrNull(metadata, ApiModels.DynamicNotificationRaw::class.java)
        val id = info?.meta_data_info?.id
        if (id != null && raw != null) NotificationMetadataManager.getInstance().put(id, raw)
        context.startActivity(Intent(context, DynamicNotificationActivity::class.java)
            .putExtra("INTENT_IDENTIFIER", Bundle().apply { putBundle("DATA", data) })
            .putExtra("ExecutionContextId", Wrapper.newContext().id)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        lateinit var instance: Lava

        /** Starts afresh; the service that the keys and the push icon are for is not rebuilt. */
        @JvmStatic
        fun init(context: Context, appKey: String, clientId: String, pushIcon: String, logLevel: LavaLogLevel) {
            instance = Lava()
        }
    }
}
