/*
 * Stand-in for the messaging and tracking SDK's poll dialog (the SDK and its service can't be had
 * here): the notification's title over one button per BUTTON element; a tap closes it.
 */
package com.melrarex.lavasdk.internal.notification

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

internal class PollNotificationFragment : DialogFragment() {
    private var dismissListener: DialogDismissListener? = null

    fun setDismissListener(listener: DialogDismissListener) {
        dismissListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        args.classLoader = DynamicNotification::class.java.classLoader
        val info = args.getParcelable<NotificationMetaDataInfo>("NOTIFICATION_INFO")
        val notification = args.getParcelable<DynamicNotification>("DYNAMIC_NOTIFICATION")
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        info?.title?.let { layout.addView(TextView(requireContext()).apply { text = it }) }
        notification?.metaData?.appArgs?.filter { it.argType == AppArgType.BUTTON }?.forEach { arg ->
            layout.addView(Button(requireContext()).apply {
                text = arg.argValue
                setOnClickListener { dismiss() }
            })
        }
        return layout
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(true)
    }
}
