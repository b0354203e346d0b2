/*
 * Stand-in for the ticketing SDK's environments (the SDK can't be had here).
 */
package com.belrelia.sdk.core.base

enum class AXSEnvironment { PRODUCTION }
