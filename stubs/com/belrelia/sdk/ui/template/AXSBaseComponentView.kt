/*
 * Stand-in for the ticketing SDK's base of its component views (the SDK can't be had here): ties a
 * view to the lifecycle of the fragment or activity that hosts it.
 */
package com.belrelia.sdk.ui.template

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class AXSBaseComponentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleOwner {

    private var host: LifecycleOwner? = null

    /** The host's context, for dialogs. */
    protected var parentContext: Context? = null
        private set

    /** Lives from each resume of the host to its next pause. */
    protected var scope: CoroutineScope = MainScope()
        private set

    /** The host's lifecycle; initFragment or initActivity must have run. */
    override fun getLifecycle(): Lifecycle = host!!.lifecycle

    protected fun initFragment(fragment: Fragment) = attach(fragment, fragment.requireContext())

    protected fun initActivity(activity: AppCompatActivity) = attach(activity, activity)

    private fun attach(owner: LifecycleOwner, context: Context) {
        host = owner
        parentContext = context
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                scope = MainScope()
                onResume()
            } else if (event == Lifecycle.Event.ON_PAUSE) {
                scope.cancel()
            }
        })
    }

    open fun onResume() {}

    open fun show() {
        visibility = VISIBLE
    }
}
