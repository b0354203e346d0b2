/*
 * Shows a dynamic notification as a dialog over an otherwise empty activity, driven by the JSON
 * message carried in the launch intent. onCreate runs initData inside Wrapper.execWithCatch;
 * initData parses the message and calls requestMetadata, which hands an id to
 * NotificationMetadataManager with this activity as listener. The answer arrives in onMetadata,
 * which builds dynamicNotification, calls displayNotificationView to pick a media or poll
 * fragment, then runs the startup analytics dependencies. notificationInfo, data and overrides are
 * set in initData and only read after the metadata callback.
 */
package com.melrarex.lavasdk.internal.notification

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.melrarex.lavasdk.R
import com.melrarex.lavasdk.Track
import com.melrarex.lavasdk.internal.ApiModels
import com.melrarex.lavasdk.internal.JsonUtils
import com.melrarex.lavasdk.internal.NotificationMetadataListener
import com.melrarex.lavasdk.internal.TrackEventManager
import com.melrarex.lavasdk.internal.Wrapper
import com.melrarex.lavasdk.internal.core.ErrorMode
import com.melrarex.lavasdk.internal.core.ExecutionContext
import com.melrarex.lavasdk.internal.core.ExecutionMode

internal class DynamicNotificationActivity : FragmentActivity(),
                                             NotificationMetadataListener {
    private var notificationInfo: NotificationMetaDataInfo? = null
    private var data: Bundle? = null
    private var overrides: Map<String, String> = emptyMap()
    private var dynamicNotification: DynamicNotification? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or blank id gives a null ctx, so execWithCatch runs without a found context.
        val ctxId = intent.getStringExtra("ExecutionContextId")
        val ctx = if (ctxId.isNullOrBlank()) {
            null
        } else {
            Wrapper.findContext(ctxId)
        }
        val result = Wrapper.execWithCatch(
            { logCtx ->
                setContentView(R.layout.activity_dynamic_notification)
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                // When the intent is null, the block finishes itself and completes the log context
                // rather than requesting metadata.
                if (intent == null) {
                    logCtx.setError("Can't display notification, intent is null")
                    finish()
                    logCtx.complete()
                } else {
                    initData(intent, logCtx)
                }
            },
            ErrorMode.CATCH_EXCEPTIONS,
            executionMode = ExecutionMode.ASYNC,
            ctx = ctx
        )
        // A non-null result from execWithCatch ends the activity; the failure paths inside the
        // block call finish on their own.
        if (result != null) {
            finish()
        }
    }

    private fun executeStartupDependency(context: ExecutionContext) {
        // Runs nothing if dynamicNotification, its metaData or its startup list is null.
        dynamicNotification?.metaData?.startupDependencies?.forEach {
            performDependency(it, context)
        }
    }

    private fun performDependency(argDependency: ArgDependency,
                                  context: ExecutionContext,
                                 ) {
        // Only ANALYTICS dependencies act; every other operation is ignored.
        when (argDependency.argOperation) {
            ArgDepOperation.ANALYTICS -> {
                // A dependency with null argData is skipped without tracking.
                argDependency.argData?.let { data ->
                    context.d("SHOW_ANALYTICS action : ${data.action} category : ${data.category}")
                    data.params.forEach {
                        context.d("SHOW_ANALYTICS params ${it.key} : ${it.value}")
                    }
                    TrackEventManager.track(Track(action = data.action,
                                                  category = data.category,
                                                  params = data.params))
                }
            }
            else -> {}
        }
    }

    public override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    private fun initData(intent: Intent, context: ExecutionContext) {
        // Each missing level (bundle extra, DATA bundle, message string) ends in
        // requestMetadata(null), which logs the error, completes the context and finishes the
        // activity.
        val bundleExtra = intent.getBundleExtra("INTENT_IDENTIFIER") ?: return requestMetadata(null, context)
        val data = bundleExtra.getBundle("DATA") ?: return requestMetadata(null, context)
        this.data = data
        val message = data.getString("message") ?: return requestMetadata(null, context)
        // The same message string is parsed twice: once into the typed info and once as a flat
        // string map used to override backend constants. A failed parse leaves the info null and
        // overrides empty.
        notificationInfo = JsonUtils.fromJsonOrNull(message, NotificationMetaDataInfo::class.java)
        overrides = JsonUtils.fromJsonSliceStringMap(message) ?: emptyMap()

        // A null info or meta_data_info also reaches the null-id error path.
        requestMetadata(
            notificationInfo?.meta_data_info?.id,
            context
        )
    }

    private fun requestMetadata(id: String?, context: ExecutionContext) {
        if (id == null) {
            context.setError("Can not display notification because no metadata id is present")
            context.complete()
            finish()
        } else {
            NotificationMetadataManager.getInstance().requestMetadata(
                id,
                this,
                context
            )
        }
    }

    override fun onMetadata(
        successful: Boolean,
        notificationRaw: ApiModels.DynamicNotificationRaw?,
        logCtx: ExecutionContext
    ) {
        // A failed fetch is logged and completed but not returned from, so the code below still
        // runs with whatever notificationRaw holds.
        if (!successful) {
            logCtx.setError("Notification metadata could not be fetched from backend")
            logCtx.complete()
        }
        // Values from the push message override the backend constants
        val metadataConstant = notificationRaw?.meta_data?.constant ?: emptyMap()
        // Map plus keeps the right-hand value for duplicate keys: backend {title=A, color=red}
        // plus overrides {title=B} gives {title=B, color=red}.
        val constant = metadataConstant + overrides
        dynamicNotification = DynamicNotification.fromRaw(notificationRaw, constant)
        displayNotificationView(logCtx)
        // Startup dependencies run after the fragment is shown, whatever type was chosen.
        executeStartupDependency(logCtx)
    }

    private fun displayNotificationView(context: ExecutionContext) {
        val type = getNotificationType(dynamicNotification)
        when (type) {
            NotificationType.MEDIA -> {
                context.d("displayNotificationView - MEDIA")
                showMediaNotification(notificationInfo, dynamicNotification, data, context)
            }
            NotificationType.POLL -> {
                context.d("displayNotificationView - POLL")
                showPollNotification(notificationInfo, dynamicNotification, context)
            }

            else -> {
                context.setError("displayNotificationView can not display notification")
                finish()
            }
        }
        // The context is completed on every branch, including the one that finishes the activity.
        context.complete()
    }

    // Any button argument makes the notification a poll
    private fun getNotificationType(dynamicNotification: DynamicNotification?): NotificationType {
        // A null dynamicNotification yields NONE, which displayNotificationView treats as
        // undisplayable.
        return dynamicNotification?.let {
            var notificationType = NotificationType.MEDIA
            dynamicNotification.metaData?.appArgs?.forEach {
                if (it.argType == AppArgType.BUTTON) {
                    notificationType = NotificationType.POLL
                    // return@forEach only moves to the next element, so the loop continues, but
                    // the result stays POLL once any button is seen.
                    return@forEach
                }
            }
            return notificationType
        } ?: NotificationType.NONE
    }

    private fun showMediaNotification(
        notificationInfo: NotificationMetaDataInfo?,
        dynamicNotification: DynamicNotification?,
        data: Bundle?,
        context: ExecutionContext,
    ) {
        val fragmentBundle = Bundle()
        fragmentBundle.putParcelable("NOTIFICATION_INFO",
                                     notificationInfo)
        fragmentBundle.putParcelable("DYNAMIC_NOTIFICATION",
                                     dynamicNotification)
        // Only the media fragment receives the raw DATA bundle; the poll fragment gets just the
        // two parcelables.
        fragmentBundle.putParcelable("DATA", data)

        val mediaNotificationFragment = MediaNotificationFragment()
        mediaNotificationFragment.arguments = fragmentBundle
        // The activity finishes only when the fragment reports true on dismissal; a false leaves
        // it open.
        mediaNotificationFragment.dismissListener = DialogDismissListener {
            if (it) {
                finish()
            }
        }
        mediaNotificationFragment.show(
            supportFragmentManager,
            "MediaNotificationFragment"
        )

        context.d("Show media notification")
    }

    private fun showPollNotification(
        notificationInfo: NotificationMetaDataInfo?,
        dynamicNotification: DynamicNotification?,
        context: ExecutionContext,
    ) {
        val fragmentBundle = Bundle()
        fragmentBundle.putParcelable("NOTIFICATION_INFO",
                                     notificationInfo)
        fragmentBundle.putParcelable("DYNAMIC_NOTIFICATION",
                                     dynamicNotification)

        val pollNotificationFragment = PollNotificationFragment()
        pollNotificationFragment.arguments = fragmentBundle
        // Same dismissal rule as the media fragment: finish only on true.
        pollNotificationFragment.setDismissListener {
            if (it) {
                finish()
            }
        }
        pollNotificationFragment.show(
            supportFragmentManager,
            "PollNotificationFragment"
        )
        context.d("Show poll notification")
    }
}
