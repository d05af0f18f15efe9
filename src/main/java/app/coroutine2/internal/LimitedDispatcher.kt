/*
 * Caps concurrency on top of another Dispatcher: blocks go into a shared queue, and at most
 * parallelism worker loops, each running on the underlying dispatcher, drain it. The workers count
 * is only read and written under the queue's monitor.
 */
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.coroutine2.internal

import app.coroutine2.Dispatcher
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.handleCoroutineException

/**
 * Runs at most parallelism blocks at once on dispatcher; the others wait in a queue for a free
 * worker.
 */
internal class LimitedDispatcher(
    private val dispatcher: Dispatcher,
    private val parallelism: Int
) : Dispatcher() {
    private val queue = ConcurrentLinkedQueue<Runnable>()
    private var workers = 0

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        // Enqueuing before the count check keeps a block from being lost at the cap, because a
        // running worker will poll it; with parallelism 2 and three quick dispatches, the third
        // only queues.
        queue.add(block)
        synchronized(queue) { if (workers >= parallelism) return; workers++ }
        dispatcher.dispatch(this, Runnable { work() })
    }

    private fun work() {
        while (true) {
            // The last poll is under the lock, so a block added meanwhile finds a worker.
            val block = queue.poll() ?: synchronized(queue) { queue.poll() ?: run { workers--; return } }
            try {
                block.run()
            } catch (e: Throwable) {
                // Failures are reported instead of thrown, so one failing block does not end the
                // loop with the count still raised.
                handleCoroutineException(EmptyCoroutineContext, e)
            }
        }
    }
}
