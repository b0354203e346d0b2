/*
 * Stand-in for the messaging and tracking SDK's metadata fetcher (the SDK and its service can't be
 * had here): answers from the metadata that Lava was handed for each id.
 */
package com.melrarex.lavasdk.internal.notification

import com.melrarex.lavasdk.internal.ApiModels
import com.melrarex.lavasdk.internal.NotificationMetadataListener
import com.melrarex.lavasdk.internal.core.ExecutionContext
import java.util.concurrent.ConcurrentHashMap

class NotificationMetadataManager private constructor() {
    private val metadata = ConcurrentHashMap<String, ApiModels.DynamicNotificationRaw>()

    fun put(id: String, raw: ApiModels.DynamicNotificationRaw) {
        metadata[id] = raw
    }

    /** Unsuccessful, with no notification, for an id that nothing was handed for. */
    fun requestMetadata(id: String, listener: NotificationMetadataListener, context: ExecutionContext) {
        val raw = metadata[id]
        listener.onMetadata(raw != null, raw, context)
    }

    companion object {
        private val instance = NotificationMetadataManager()

        fun getInstance() = instance
    }
}
