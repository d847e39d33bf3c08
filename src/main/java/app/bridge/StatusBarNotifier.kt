/*
 * Receives a status bar state and style, either of which may be null.
 */
package app.bridge

interface StatusBarNotifier {
    fun updateStatusBar(state: String?, style: String?)
}
