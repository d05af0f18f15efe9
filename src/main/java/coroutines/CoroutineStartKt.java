package coroutines;

import c5.m_2;
import c5.n_2;
import c5.s_2;

import f5.d_2;

import o5.l_2;
import o5.p_2;

import z5.h_2;

public abstract class CoroutineStartKt {
    /**
     * Erasure makes the cast unchecked, so checked throwables pass undeclared. The
     * RuntimeException return type lets callers write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(
            Throwable e) throws T {
        // Rethrows any throwable without declaring it.
        throw (T) e;
    }

    private static final void handleFailure(d_2 completion, Throwable e) {
        try {
            m_2.a_2 resultCompanion = m_2.m;
            // e reaches completion first, and the rethrow then delivers the same e to the caller.
            completion.h(m_2.a(n_2.a(e)));
            throw e;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final void startCoroutine(d_2 block, d_2 completion) {
        try {
            d_2 intercepted = g5.b_2.b(block);
            m_2.a_2 resultCompanion = m_2.m;
            // Any throwable from intercepting or starting goes to handleFailure.
            h_2.c(intercepted, m_2.a(s_2.a), null, 2, null);
        } catch (Throwable e) {
            handleFailure(completion, e);
        }
    }

    public static final void startCoroutineCancellable(p_2 block, Object receiver, d_2 completion, l_2 onCancellation) {
        try {
            d_2 intercepted = g5.b_2.b(g5.b_2.a(block, receiver, completion));
            m_2.a_2 resultCompanion = m_2.m;
            h_2.b(intercepted, m_2.a(s_2.a), onCancellation);
        } catch (Throwable e) {
            handleFailure(completion, e);
        }
    }

    // Drops onCancellation when bit 4 of the mask is set.
    public static void startCoroutineCancellableDefault(p_2 block, Object receiver, d_2 completion, l_2 onCancellation, int mask, Object obj) {
        // Tests the value 4: mask 6 drops onCancellation, while mask 3 keeps it.
        l_2 onCancellation2 = (mask & 4) != 0 ? null : onCancellation;
        startCoroutineCancellable(block, receiver, completion, onCancellation2);
    }
}
