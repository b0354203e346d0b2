/*
 * Stand-in for the messaging and tracking SDK's metadata callback (the SDK can't be had here).
 */
package com.melrarex.lavasdk.internal

import com.melrarex.lavasdk.internal.core.ExecutionContext

interface NotificationMetadataListener {
    fun onMetadata(successful: Boolean, notificationRaw: ApiModels.DynamicNotificationRaw?, logCtx: ExecutionContext)
}
