/*
 * Stand-in for the messaging and tracking SDK's service payloads (the SDK can't be had here).
 */
package com.melrarex.lavasdk.internal

import com.melrarex.lavasdk.internal.notification.NotificationMetaData

object ApiModels {
    /** A dynamic notification as the service describes it. */
    class DynamicNotificationRaw(val meta_data: NotificationMetaData?)
}
