/*
 * Stand-in for the messaging and tracking SDK's dynamic notification models (the SDK can't be had
 * here): what a push message and the service's metadata say, read by JsonUtils and parcelled as
 * their JSON.
 */
package com.melrarex.lavasdk.internal.notification

import android.os.Parcel
import android.os.Parcelable
import com.melrarex.lavasdk.internal.ApiModels
import com.melrarex.lavasdk.internal.JsonUtils

/** The push message: its title, and the id of the metadata that lays the notification out. */
class NotificationMetaDataInfo(
    val title: String? = null,
    val repeat_title: Boolean? = null,
    val meta_data_info: MetaDataInfo? = null
) : Parcelable {
    class MetaDataInfo(val id: String? = null)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(JsonUtils.toJson(this))

    companion object {
        @JvmField
        val CREATOR = JsonUtils.parcelCreator<NotificationMetaDataInfo>()
    }
}

/** The elements of a notification, the work to run when it shows, and named constant values. */
class NotificationMetaData(
    val appArgs: List<AppArg>? = null,
    val startupDependencies: List<ArgDependency>? = null,
    val constant: Map<String, String>? = null
)

class DynamicNotification(val metaData: NotificationMetaData?) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(JsonUtils.toJson(this))

    companion object {
        @JvmField
        val CREATOR = JsonUtils.parcelCreator<DynamicNotification>()

        /** The service's notification with each element that constant names taking its value; null without one. */
        fun fromRaw(raw: ApiModels.DynamicNotificationRaw?, constant: Map<String, String>): DynamicNotification? {
            raw ?: return null
            val metaData = raw.meta_data ?: return DynamicNotification(null)
            val args = metaData.appArgs?.map { arg -> arg.argName?.let { constant[it] }?.let { arg.copy(argValue = it) } ?: arg }
            return DynamicNotification(NotificationMetaData(args, metaData.startupDependencies, constant))
        }
    }
}

/** One element of a notification; argDependencies run when it is tapped. */
data class AppArg(
    val argName: String? = null,
    val argType: AppArgType? = null,
    val argValue: String? = null,
    val argDependencies: List<ArgDependency>? = null
)

enum class AppArgType { TEXT, VIDEO, IMAGE, GIF, BUTTON }

class ArgDependency(val argOperation: ArgDepOperation? = null, val argData: ArgData? = null)

/** An event to track (action, category, params), or a view type and url to open. */
class ArgData(
    val action: String? = null,
    val category: String? = null,
    val params: Map<String, String> = emptyMap(),
    val type: String? = null,
    val url: String? = null
)

enum class ArgDepOperation {
    ANALYTICS, SHOW_ANALYTICS, APP_VIEW_IN_FULL_SCREEN, APP_OPEN_URL, APP_VIEW_ON_IMAGE, APP_OPEN_IN_PAGE, NONE, CALLBACK
}

enum class NotificationType { MEDIA, POLL, NONE }

fun interface DialogDismissListener {
    fun onDismiss(dismissed: Boolean)
}
