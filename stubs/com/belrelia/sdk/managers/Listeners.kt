/*
 * Stand-in for the ticketing SDK's listener types (the SDK can't be had here).
 */
package com.belrelia.sdk.managers

fun interface Listener<T> {
    fun onCall(value: T)
}

fun interface SourceListener<S, T> {
    fun onCall(source: S, value: T)
}
