package coroutines;

import c5.m_2;
import c5.n_2;

import f5.d_2;

import h5.g_2;

import o5.p_2;

import app.support.x_2;

import app.coroutine2.b1_2;
import app.coroutine2.k_2;

import z5.d0_2;
import z5.y_2;

public abstract class CoroutineRunnerKt {
    private static <T extends Throwable> RuntimeException rethrow(
            Throwable e) throws T {
        // Rethrows any throwable without declaring it.
        throw (T) e;
    }

    public static final void runBlock(p_2 block, Object receiver, d_2 completion) {
        d_2 completion_ = g_2.a(completion);
        Object result;
        try {
            f5.g_2 context = completion.c();
            // The previous value is kept so the finally block restores it even when block throws.
            Object oldValue = d0_2.c(context, null);
            try {
                result =
                        ((p_2) x_2.b(block, 2))
                                .f(receiver, completion_);
            } finally {
                d0_2.a(context, oldValue);
            }
        } catch (Throwable e) {
            m_2.a_2 resultCompanion = m_2.m;
            completion_.h(m_2.a(n_2.a(e)));
            return;
        }
        // completion_ is not called when block returns the g5.b_2.c() value.
        if (result != g5.b_2.c()) completion_.h(m_2.a(result));
    }

    public static final Object runCoroutineUndispatched(y_2 job, Object receiver, p_2 block) {
        try {
            Object result;
            try {
                result = ((p_2) x_2.b(block, 2)).f(receiver, job);
            } catch (Throwable e) {
                // Block failures are wrapped here so they pass through job.X instead of being
                // thrown directly.
                result = new k_2(e, false, 2, null);
            }
            if (result == g5.b_2.c()) return g5.b_2.c();
            Object state = job.X(result);
            if (state == b1_2.b) return g5.b_2.c();
            // A k_2 state has its stored throwable thrown, and the outer catch passes it on
            // undeclared.
            if (state instanceof k_2) throw ((k_2) state).a;
            return b1_2.h(state);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
