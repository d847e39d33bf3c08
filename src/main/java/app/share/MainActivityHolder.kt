package app.share

import app.activity.ActivityStack
import com.quadetec.nscloud.activitys.flutter.MainActivity

object MainActivityHolder {
    fun currentMainActivity(): MainActivity? {
        // The most recent MainActivity in the stack, also while other screens (web view, scanner)
        // are above it. The result is null when none is open.
        return ActivityStack.getInstance().activities.lastOrNull { it is MainActivity } as? MainActivity
    }
}
