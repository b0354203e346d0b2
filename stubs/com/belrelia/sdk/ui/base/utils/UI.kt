/*
 * Stand-in for the ticketing SDK's main-thread coroutine context (the SDK can't be had here).
 */
package com.belrelia.sdk.ui.base.utils

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

val UI: CoroutineContext = Dispatchers.Main
