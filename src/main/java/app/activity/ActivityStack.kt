/*
 * One shared instance guards the list with its own lock; activities returns a copy, so callers can
 * iterate while screens come and go. A screen registered twice keeps one entry at its first place.
 * After back, the finishing screen stays on top, and currentActivity returns it, until it
 * unregisters.
 */
package app.activity

import android.app.Activity

/**
 * The app's open screens, oldest first: a screen registers itself when created and unregisters
 * when it finishes or is destroyed, so the last one is the screen on top.
 */
class ActivityStack private constructor() {

    private val stack = mutableListOf<Activity>()

    val activities: List<Activity>
        @Synchronized get() = stack.toList()

    @Synchronized
    fun register(activity: Activity) {
        if (!stack.contains(activity)) {
            stack.add(activity)
        }
    }

    @Synchronized
    fun unregister(activity: Activity) {
        stack.remove(activity)
    }

    @Synchronized
    fun currentActivity(): Activity? {
        // Null when no screen is registered.
        return stack.lastOrNull()
    }

    /**
     * Finishes the screen on top; it leaves the stack when it unregisters itself.
     */
    fun back() {
        currentActivity()?.finish()
    }

    companion object {
        private val instance = ActivityStack()

        fun getInstance(): ActivityStack {
            return instance
        }
    }
}
