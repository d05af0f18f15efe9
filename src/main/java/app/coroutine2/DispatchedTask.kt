/*
 * A scheduler task that resumes a wrapped continuation on whichever thread runs it. run() reads
 * the continuation from delegate, installs its thread-context elements, takes the pending state
 * from the subclass and resumes with the exception, the value, or the job's cancellation cause. It
 * then restores the thread context and calls taskContext.afterTask(). A throwable from either
 * stage is wrapped and sent to handleCoroutineException on the delegate's context.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "OPT_IN_USAGE_ERROR", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.coroutine2

import app.coroutine2.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.scheduling.Task as SchedulerTask
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CoroutinesInternalError as FatalCoroutineException
import kotlinx.coroutines.Job
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.isCancellableMode
import kotlinx.coroutines.updateUndispatchedCompletion
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

@PublishedApi
internal abstract class DispatchedTask<in T>(
    @JvmField public var resumeMode: Int
) : SchedulerTask() {

    /**
     * run casts this to DispatchedContinuation, so any other type fails the cast and is reported
     * as fatal.
     */
    internal abstract val delegate: Continuation<T>

    /**
     * By default the state itself is the value; subclasses may override to unwrap it.
     */
    @Suppress("UNCHECKED_CAST")
    internal open fun <T> getSuccessfulResult(state: Any?) : T = state as T
    /**
     * Null unless the state is CompletedExceptionally, so a plain value resumes normally.
     */
    internal open fun getExceptionalResult(state: Any?) : Throwable? = (state as? CompletedExceptionally)?.cause

    internal abstract fun takeState(): Any?

    internal abstract fun cancelResult(state: Any?, cause: Throwable)

    final override fun run() {
        // Read outside the try so the catch block can still call afterTask().
        val taskContext = this.taskContext
        try {
            val delegate = delegate as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val countOrElement = delegate.countOrElement
            val threadContext = continuation.context
            // oldValue is what restoreThreadContext needs later; NO_THREAD_ELEMENTS means nothing
            // was installed, so no undispatched completion is tracked.
            val oldValue = updateThreadContext(threadContext, countOrElement)
            val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                continuation.updateUndispatchedCompletion(threadContext, oldValue)
            } else null
            try {
                val context = continuation.context
                val state = takeState() // state is taken in any case, even if cancelled
                val exception = getExceptionalResult(state)
                /*
                 * Check whether continuation was originally resumed with an exception.
                 * If so, it dominates cancellation.
                 */
                val job = if (exception == null && resumeMode.isCancellableMode) context[Job] else null
                // Example: cancellable mode, inactive job and a value in state: cancelResult
                // receives the state and cause, and the continuation resumes with the cause
                // instead of the value.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    cancelResult(state, cause)
                    continuation.resumeWithException(cause)
                } else {
                    if (exception != null) {
                        continuation.resumeWithException(exception)
                    } else {
                        continuation.resume(getSuccessfulResult(state))
                    }
                }
            } finally {
                // With an undispatched completion, its clearThreadContext() decides whether to
                // restore now; without one, the context is always restored.
                if (undispatchedCompletion === null || undispatchedCompletion.clearThreadContext()) {
                    restoreThreadContext(threadContext, oldValue)
                }
            }
        } catch (e: Throwable) {
            // afterTask() still runs after a failure; if it throws too, its error is added as
            // suppressed to e.
            handleFatalException(e, runCatching { taskContext.afterTask() }.exceptionOrNull())
            return
        }
        // On success afterTask() is also guarded; with a null first argument only its failure, if
        // any, is reported.
        val second = runCatching { taskContext.afterTask() }
        handleFatalException(null, second.exceptionOrNull())
    }

    fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        // Nothing to report when neither stage threw.
        if (exception === null && finallyException === null) return
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        // The body's exception takes priority; finallyException is non-null here because the early
        // return covers the case where both are null.
        val cause = exception ?: finallyException!!
        val reason = FatalCoroutineException("Fatal exception in coroutines machinery for $this. " +
            "Please read KDoc to 'handleFatalException' method and report this incident to maintainers", cause)
        handleCoroutineException(delegate.context, reason)
    }
}
