/*
 * Stand-in for the ticketing SDK's loadable LiveData (the SDK can't be had here): a value with its
 * loading state, loaded by a coroutine on the main thread.
 */
package com.belrelia.sdk.ui.base.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LoadableLiveData<T>(initial: T?) : MutableLiveData<LoadableLiveData.Resource<T>>(Resource(initial, false)) {
    /** data is the last loaded value; a failed load leaves it null. */
    class Resource<T>(val data: T?, val isLoading: Boolean)

    private var job: Job? = null

    /** Starts block unless a load is running; force cancels the running one and starts anew. */
    fun load(scope: CoroutineScope, force: Boolean = false, block: suspend () -> T) {
        if (job?.isActive == true) {
            if (!force) return
            job?.cancel()
        }
        value = Resource(value?.data, true)
        job = scope.launch(UI) {
            value = try {
                Resource(block(), false)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Resource(null, false)
            }
        }
    }

    /** Stops a running load; the value keeps its data. */
    fun cancel() {
        job?.cancel()
        job = null
        value?.takeIf { it.isLoading }?.let { value = Resource(it.data, false) }
    }
}

/** Observes only the values set after this call, not the one held now. */
fun <T> LiveData<T>.observeLater(owner: LifecycleOwner, observer: (T) -> Unit) {
    var held: Any? = value
    observe(owner) {
        if (held != null && it === held) held = null else observer(it)
    }
}
