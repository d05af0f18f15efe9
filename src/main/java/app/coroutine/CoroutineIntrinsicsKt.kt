// The continuation base classes and the debug probe are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Compiled suspend lambdas are BaseContinuationImpl and build their state machine through create;
 * any other suspend function is wrapped so that it runs on its first resume.
 */
public fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    // The completion is wrapped by the probe before either branch, so both paths report creation
    // the same way.
    val probeCompletion = probeCoroutineCreated(completion)
    return when (this) {
        is BaseContinuationImpl ->
            create(receiver, probeCompletion)
        else -> {
            // A suspend function is called as a plain function whose last parameter is the
            // continuation; it returns either its result or the suspension marker.
            createCoroutineFromSuspendFunction(probeCompletion) {
                (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, it)
            }
        }
    }
}

/**
 * Only ContinuationImpl can be intercepted; any other continuation is returned as it is.
 */
public fun <T> Continuation<T>.intercepted(): Continuation<T> =
    (this as? ContinuationImpl)?.intercepted() ?: this

private inline fun <T> createCoroutineFromSuspendFunction(completion: Continuation<T>, crossinline block: (Continuation<T>) -> Any?): Continuation<Unit> {
    val context = completion.context
    // label is 0 until the block is started, 1 after that, 2 once the result has been returned
    return if (context === EmptyCoroutineContext)
        // An empty context has no interceptor, so the restricted base is used; any other context
        // needs ContinuationImpl so that the coroutine can be intercepted.
        object : RestrictedContinuationImpl(completion as Continuation<Any?>) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        // The label is set before the block runs, so a resume after suspension
                        // goes to branch 1 even if the block throws.
                        label = 1
                        result.getOrThrow() // Rethrow exception if trying to start with exception
                        block(this) // run the block, may return or suspend
                    }
                    1 -> {
                        // A second resume moves the label to 2, so any further resume fails.
                        label = 2
                        result.getOrThrow() // this is the result if the block had suspended
                    }
                    else -> error("This coroutine had already completed")
                }
        }
    else
        object : ContinuationImpl(completion as Continuation<Any?>, context) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        result.getOrThrow() // Rethrow exception if trying to start with exception
                        block(this) // run the block, may return or suspend
                    }
                    1 -> {
                        label = 2
                        result.getOrThrow() // this is the result if the block had suspended
                    }
                    else -> error("This coroutine had already completed")
                }
        }
}
