/*
 * Stand-in for the messaging and tracking SDK's execution modes (the SDK can't be had here).
 */
package com.melrarex.lavasdk.internal.core

/** How Wrapper.execWithCatch treats what the work throws: it catches exceptions. */
enum class ErrorMode { CATCH_EXCEPTIONS }

/** SYNC work is done when its block returns; ASYNC work completes its context itself. */
enum class ExecutionMode { SYNC, ASYNC }
