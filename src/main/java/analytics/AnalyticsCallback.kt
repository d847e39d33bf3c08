/*
 * Notified by AnalyticsManager when a page is first registered and when it is unregistered.
 */
package analytics

/**
 * A page registered with AnalyticsManager.
 */
interface AnalyticsCallback {
    fun onBridgeAttached()
    fun onBridgeDetached()
}
