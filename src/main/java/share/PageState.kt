/*
 * Reads the oldest screen from a copy of ActivityStack's list; isFinishing turns true once finish
 * has been called on it.
 */
package share

import app.activity.ActivityStack

object PageState {
    /**
     * True when the app's first page (the bottom of the stack) is already closing, so the launch
     * has been left before it finished starting up. False while no page is open yet.
     */
    fun isFirstPage(): Boolean {
        return ActivityStack.getInstance().activities.firstOrNull()?.isFinishing == true
    }
}
