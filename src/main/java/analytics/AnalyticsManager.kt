/*
 * One shared instance keeps callbacks in a list under its own lock. A callback is attached only
 * when it is not yet listed and detached only when removal finds it, so repeating either call does
 * nothing.
 */
package analytics

/**
 * Keeps the pages attached to analytics: a page is attached from register until unregister.
 */
class AnalyticsManager private constructor() {

    private val callbacks = mutableListOf<AnalyticsCallback>()

    @Synchronized
    fun register(callback: AnalyticsCallback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
            // The callback runs while the manager's lock is held.
            callback.onBridgeAttached()
        }
    }

    @Synchronized
    fun unregister(callback: AnalyticsCallback) {
        if (callbacks.remove(callback)) {
            callback.onBridgeDetached()
        }
    }

    companion object {
        private val instance = AnalyticsManager()

        fun getInstance(): AnalyticsManager {
            return instance
        }
    }
}
