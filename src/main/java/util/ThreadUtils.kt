/*
 * Both move work off the caller's stack: singlePool to one daemon thread, which does not keep the
 * process alive, and mainThread to a new Handler on the main looper.
 */
package util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

object ThreadUtils {

    // One background thread: blocks run one after another in the order they were queued.
    private val single = Executors.newSingleThreadExecutor { Thread(it, "single-pool").apply { isDaemon = true } }

    fun singlePool(block: () -> Unit) {
        single.execute(block)
    }

    /**
     * Posted to the main looper, so the block runs later even when called on the main thread.
     */
    fun mainThread(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
