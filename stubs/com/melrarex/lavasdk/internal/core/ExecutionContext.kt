/*
 * Stand-in for the messaging and tracking SDK's execution context (the SDK can't be had here): logs
 * a piece of work and keeps its error until it completes.
 */
package com.melrarex.lavasdk.internal.core

import android.util.Log
import com.melrarex.lavasdk.internal.Wrapper

class ExecutionContext(val id: String) {
    var error: String? = null
        private set
    var isComplete = false
        private set

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun e(message: String, error: Throwable? = null) {
        Log.e(TAG, message, error)
    }

    fun setError(message: String) {
        error = message
        e(message)
    }

    fun complete() {
        isComplete = true
        Wrapper.forget(this)
    }

    private companion object {
        const val TAG = "Lava"
    }
}
