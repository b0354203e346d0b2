/*
 * Stand-in for the messaging and tracking SDK's execution wrapper (the SDK can't be had here): runs
 * a piece of work with an execution context and catches what it throws.
 */
package com.melrarex.lavasdk.internal

import com.melrarex.lavasdk.internal.core.ErrorMode
import com.melrarex.lavasdk.internal.core.ExecutionContext
import com.melrarex.lavasdk.internal.core.ExecutionMode
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object Wrapper {
    private val open = ConcurrentHashMap<String, ExecutionContext>()

    /** A context that findContext finds by its id until it completes. */
    fun newContext() = ExecutionContext(UUID.randomUUID().toString()).also { open[it.id] = it }

    fun findContext(id: String): ExecutionContext? = open[id]

    internal fun forget(context: ExecutionContext) {
        open.remove(context.id)
    }

    /**
     * Runs block with ctx, or with a new context. SYNC completes the context when block returns;
     * ASYNC leaves that to the work block starts. Gives what block threw, else null.
     */
    fun execWithCatch(
        block: (ExecutionContext) -> Unit,
        errorMode: ErrorMode = ErrorMode.CATCH_EXCEPTIONS,
        executionMode: ExecutionMode = ExecutionMode.SYNC,
        ctx: ExecutionContext? = null
    ): Throwable? {
        val context = ctx ?: newContext()
        return try {
            block(context)
            if (executionMode == ExecutionMode.SYNC) context.complete()
            null
        } catch (e: Exception) {
            context.e("execWithCatch caught", e)
            context.setError(e.toString())
            context.complete()
            e
        }
    }
}
