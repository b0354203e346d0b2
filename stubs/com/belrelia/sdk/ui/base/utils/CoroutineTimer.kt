/*
 * Stand-in for the ticketing SDK's timer (the SDK can't be had here): a coroutine that ticks every
 * tickPeriod ms and starts over every period ms.
 */
package com.belrelia.sdk.ui.base.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class CoroutineTimer(private val tickPeriod: Long, private val period: Long) {
    /** Milliseconds into the current period. */
    var time = 0L
        private set

    private var job: Job? = null
    private var onPeriod: (() -> Unit)? = null
    private var onTick: (() -> Unit)? = null

    fun onPeriod(action: () -> Unit) = apply { onPeriod = action }

    fun onTick(action: () -> Unit) = apply { onTick = action }

    /** Starts from the beginning of a period. At the end of each period onPeriod runs, then onTick. */
    fun restart(scope: CoroutineScope, context: CoroutineContext) {
        stop(true)
        job = scope.launch(context) {
            while (isActive) {
                delay(tickPeriod)
                time += tickPeriod
                if (time >= period) {
                    time = 0
                    onPeriod?.invoke()
                }
                onTick?.invoke()
            }
        }
    }

    /** reset also takes time back to the start of the period. */
    fun stop(reset: Boolean) {
        job?.cancel()
        job = null
        if (reset) time = 0
    }
}
