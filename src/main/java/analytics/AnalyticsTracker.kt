/*
 * A ConcurrentHashMap from uid to listener lets pages register, close and clear from any thread.
 * Registering a uid again replaces its waiting listener; closing an unknown or already answered
 * uid does nothing, and clear drops a listener without calling it.
 */
package analytics

import java.util.concurrent.ConcurrentHashMap

/**
 * Page results keyed by the uid a page was opened with: the opener registers a listener, and the
 * page hands its result over when it closes.
 */
object AnalyticsTracker {

    fun interface Listener {
        fun onResult(result: Map<String, Any>?)
    }

    private val listeners = ConcurrentHashMap<Long, Listener>()

    fun register(uid: Long, listener: Listener) {
        listeners[uid] = listener
    }

    /**
     * Hands the map to the uid's listener and drops it, so each listener is answered once.
     */
    fun onPageClosed(uid: Long, map: Map<String, Any>?) {
        listeners.remove(uid)?.onResult(map)
    }

    fun clear(uid: Long) {
        listeners.remove(uid)
    }
}
