/*
 * installApk hands an APK file to the system installer as a FileProvider content uri, and
 * isDebuggable tests the debuggable bit of the application info.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import androidx.core.content.FileProvider
import java.io.File

object AppUtils {

    /**
     * Opens the system installer for the APK, shared through the FileProvider authority that
     * FileShare uses. Does nothing without an activity.
     */
    fun installApk(activity: Activity?, path: String) {
        if (activity == null) return
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths this
        // provider declares.
        val uri = FileProvider.getUriForFile(
            activity,
            activity.packageName + ".fileProvider.com.crazecoder.openfile",
            File(path)
        )
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // Without this grant the installer may not read the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(intent)
    }

    fun isDebuggable(context: Context): Boolean {
        return (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }
}
