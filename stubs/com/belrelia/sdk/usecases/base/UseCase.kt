/*
 * Stand-in for the ticketing SDK's use case base (the SDK can't be had here): a request in and a
 * result out, either in place or on a background thread with the result handed to the main thread.
 */
package com.belrelia.sdk.usecases.base

import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class UseCase<Q, R> {
    class Result<out T>(val data: T, val error: Throwable? = null)

    fun interface OnResult<T> {
        fun onResult(result: Result<T?>)
    }

    protected abstract fun execute(request: Q): R

    operator fun invoke(request: Q): Result<R> = Result(execute(request))

    /** A failure gives onResult a result with no data and the error. */
    @OptIn(DelicateCoroutinesApi::class)
    operator fun invoke(request: Q, onResult: OnResult<R>) {
        GlobalScope.launch(Dispatchers.IO) {
            val result = try {
                Result(execute(request))
            } catch (e: Exception) {
                Result(null, e)
            }
            withContext(Dispatchers.Main) { onResult.onResult(result) }
        }
    }
}
