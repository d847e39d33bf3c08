package app.share

import app.lifecycle.ActivityTracker
import com.quadetec.nscloud.activitys.flutter.MainActivity

object MainActivityHolder {
    fun currentMainActivity(): MainActivity? {
        // Only the most recently tracked activity is checked. The result is null when none is
        // tracked or it is not a MainActivity.
        return ActivityTracker.instance.activities.lastOrNull() as? MainActivity
    }
}
