/*
 * A base continuation interceptor that routes coroutine resumptions through dispatch.
 * interceptContinuation wraps each continuation in a DispatchedContinuation bound to this
 * dispatcher, and releaseInterceptedContinuation expects that wrapper back and releases it.
 * Subclasses supply dispatch; limitedParallelism wraps this dispatcher in a LimitedDispatcher.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine2

import app.coroutine2.internal.DispatchedContinuation
import app.coroutine2.internal.LimitedDispatcher
import kotlinx.coroutines.internal.checkParallelism
import kotlinx.coroutines.classSimpleName
import kotlinx.coroutines.hexAddress
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.AbstractCoroutineContextKey
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

@OptIn(ExperimentalStdlibApi::class)
public abstract class Dispatcher :
    AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
    /**
     * Lets context[Dispatcher] find the interceptor element and return it only when it is a
     * Dispatcher, otherwise null.
     */
    public companion object Key : AbstractCoroutineContextKey<ContinuationInterceptor, Dispatcher>(
        ContinuationInterceptor,
        { it as? Dispatcher }
    )

    public abstract fun dispatch(context: CoroutineContext, block: Runnable)

    /**
     * Defaults to true, so every resumption goes through dispatch unless a subclass overrides
     * this.
     */
    open fun isDispatchNeeded(context: CoroutineContext): Boolean = true

    open fun limitedParallelism(parallelism: Int): Dispatcher {
        // Validates the requested parallelism before the wrapper is built.
        parallelism.checkParallelism()
        return LimitedDispatcher(this, parallelism)
    }

    override fun toString(): String = "$classSimpleName@$hexAddress"

    public final override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
        DispatchedContinuation(this, continuation)

    public final override fun releaseInterceptedContinuation(continuation: Continuation<*>) {
        // Throws ClassCastException for a continuation that interceptContinuation did not produce.
        val dispatched = continuation as DispatchedContinuation<*>
        dispatched.release()
    }
}
