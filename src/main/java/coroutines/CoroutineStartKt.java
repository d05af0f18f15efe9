/*
 * Starts coroutines by resuming their intercepted continuation with Unit through
 * resumeCancellableWith, so the first step runs through the context's dispatcher. If starting
 * throws, handleFailure reports the failure to completion and then lets the same throwable
 * propagate to the caller.
 */
package coroutines;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

public abstract class CoroutineStartKt {
    private static <T extends Throwable> RuntimeException rethrow(
            Throwable e) throws T {
        // Rethrows any throwable without declaring it.
        throw (T) e;
    }

    /**
     * Resumes completion with a failure and still throws e, which the catch rethrows undeclared.
     * If resumeWith itself throws, that newer throwable propagates instead of e.
     */
    private static final void handleFailure(Continuation completion, Throwable e) {
        try {
            Result.Companion resultCompanion = Result.Companion;
            completion.resumeWith(ResultKt.createFailure(e));
            throw e;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final void startCoroutine(Continuation block, Continuation completion) {
        try {
            Continuation intercepted = IntrinsicsKt.intercepted(block);
            Result.Companion resultCompanion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, null);
        } catch (Throwable e) {
            handleFailure(completion, e);
        }
    }

    public static final void startCoroutineCancellable(Function2 block, Object receiver, Continuation completion, Function1 onCancellation) {
        try {
            // createCoroutineUnintercepted binds receiver and completion to the block before
            // interception, unlike startCoroutine, whose argument is already a continuation.
            Continuation intercepted = IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion));
            Result.Companion resultCompanion = Result.Companion;
            DispatchedContinuationKt.resumeCancellableWith(intercepted, Unit.INSTANCE, onCancellation);
        } catch (Throwable e) {
            handleFailure(completion, e);
        }
    }

    // Drops onCancellation when bit 4 of the mask is set.
    public static void startCoroutineCancellableDefault(Function2 block, Object receiver, Continuation completion, Function1 onCancellation, int mask, Object obj) {
        // For example, mask 6 gives 6 & 4 = 4, so onCancellation becomes null, while mask 3 gives
        // 0 and keeps it.
        Function1 onCancellation2 = (mask & 4) != 0 ? null : onCancellation;
        startCoroutineCancellable(block, receiver, completion, onCancellation2);
    }
}
