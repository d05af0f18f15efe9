/*
 * Runs a two-argument suspending block directly on the calling thread instead of dispatching it.
 * runBlock executes the block with the completion's context installed as thread context, then
 * forwards the outcome to completion. runCoroutineUndispatched passes a ScopeCoroutine as the
 * continuation and pushes the block's result through that job's completion. When the block
 * suspends, runBlock leaves completion untouched and runCoroutineUndispatched returns
 * COROUTINE_SUSPENDED.
 */
package coroutines;

import kotlin.Result;
import kotlin.ResultKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.coroutines.jvm.internal.DebugProbesKt;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.TypeIntrinsics;

import kotlinx.coroutines.JobSupportKt;
import kotlinx.coroutines.CompletedExceptionally;

import kotlinx.coroutines.internal.ThreadContextKt;
import kotlinx.coroutines.internal.ScopeCoroutine;

public abstract class CoroutineRunnerKt {
    /**
     * It is declared to return RuntimeException so callers can write throw rethrow(e) and satisfy
     * the compiler. It never actually returns, and T is inferred unchecked at the call site, so
     * checked throwables escape undeclared.
     */
    private static <T extends Throwable> RuntimeException rethrow(
            Throwable e) throws T {
        // Rethrows any throwable without declaring it.
        throw (T) e;
    }

    public static final void runBlock(Function2 block, Object receiver, Continuation completion) {
        Continuation completion_ = DebugProbesKt.probeCoroutineCreated(completion);
        Object result;
        try {
            kotlin.coroutines.CoroutineContext context = completion.getContext();
            // The previous thread context is saved here and restored in the finally block, so
            // thread-local elements revert even when the block throws.
            Object oldValue = ThreadContextKt.updateThreadContext(context, null);
            try {
                result =
                        ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2))
                                .invoke(receiver, completion_);
            } finally {
                ThreadContextKt.restoreThreadContext(context, oldValue);
            }
        } catch (Throwable e) {
            Result.Companion resultCompanion = Result.Companion;
            // Any throwable from context setup or from the block becomes a failed Result for
            // completion_. Returning here keeps completion_ from being resumed a second time
            // below.
            completion_.resumeWith(ResultKt.createFailure(e));
            return;
        }
        // completion_ is not called when block returns the COROUTINE_SUSPENDED value.
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) completion_.resumeWith(result);
    }

    public static final Object runCoroutineUndispatched(ScopeCoroutine job, Object receiver, Function2 block) {
        try {
            Object result;
            try {
                result = ((Function2) TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2)).invoke(receiver, job);
            } catch (Throwable e) {
                // Block failures are wrapped here so they pass through job.makeCompletingOnce instead of being
                // thrown directly.
                result = new CompletedExceptionally(e, false);
            }
            if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            Object state = job.makeCompletingOnce$kotlinx_coroutines_core(result);
            // The job is still waiting on child jobs, so the caller is told to suspend rather than
            // receiving a value.
            if (state == JobSupportKt.COMPLETING_WAITING_CHILDREN) return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            // A CompletedExceptionally state has its stored throwable thrown, and the outer catch passes it on
            // undeclared.
            if (state instanceof CompletedExceptionally) throw ((CompletedExceptionally) state).cause;
            // Any other state is the normal outcome, and unboxState turns it into the value
            // returned to the caller.
            return JobSupportKt.unboxState(state);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
