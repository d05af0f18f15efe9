/*
 * Routes each resume of a wrapped continuation through a Dispatcher. The result is parked in a
 * single state slot, the wrapper itself is dispatched as a task, and the task later reads the slot
 * back through takeState. Resumes that need no dispatch skip the slot and go straight to the inner
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine2.internal

import app.coroutine2.DispatchedTask
import app.coroutine2.Dispatcher
import kotlinx.coroutines.MODE_ATOMIC
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.toState
import kotlin.coroutines.Continuation

/**
 * Wraps a continuation so that each resume runs as this task on the dispatcher, unless the
 * dispatcher says no dispatch is needed.
 */
internal class DispatchedContinuation<in T>(
    @JvmField val dispatcher: Dispatcher,
    @JvmField val continuation: Continuation<T>
) : DispatchedTask<T>(MODE_ATOMIC), Continuation<T> {
    private var state: Any? = null
    @JvmField val countOrElement: Any? = threadContextElements(continuation.context)

    override val context get() = continuation.context
    override val delegate: Continuation<T> get() = this

    /**
     * Reading clears the slot, so each stored result is taken at most once and its reference is
     * dropped.
     */
    override fun takeState(): Any? = state.also { state = null }

    // The states come from toState without onCancellation, so there is nothing to cancel.
    override fun cancelResult(state: Any?, cause: Throwable) {}

    override fun resumeWith(result: Result<T>) {
        if (!dispatcher.isDispatchNeeded(context)) return continuation.resumeWith(result)
        // The state must be stored before dispatch, because the task may run on another thread as
        // soon as dispatch is called and reads it through takeState.
        state = result.toState()
        dispatcher.dispatch(context, this)
    }

    // Nothing is held for reuse between resumes, so there is nothing to release.
    fun release() {}
}
