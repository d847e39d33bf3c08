/*
 * A lazily created single instance routes to the scanner page with ARouter; startScan itself does
 * no camera check, unlike start.
 */
package app.share

import android.Manifest
import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import pub.devrel.easypermissions.EasyPermissions

/**
 * Opens the QR scanner (`/base/scaner`) for result 100004; the opening page gets the scan in
 * onActivityResult and, for a camera request, onPermissionsGranted(100004).
 */
class QrScanner private constructor() {

    companion object {
        val instance: QrScanner by lazy { QrScanner() }
    }

    /**
     * Called by notifyInit with the main page. The scanner needs nothing prepared: the camera is
     * asked for when a scan starts.
     */
    fun setup(activity: Activity?) {
    }

    /**
     * Scans at once when the camera is granted, else asks for it with request code 100004.
     */
    fun start(activity: Activity) {
        if (EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA)) {
            startScan(activity)
        } else {
            // EasyPermissions shows the rationale text first when the system says one is due, and
            // the answer comes back to this activity.
            EasyPermissions.requestPermissions(
                activity,
                "应用需要拍摄权限，用于扫一扫功能",
                100004,
                Manifest.permission.CAMERA
            )
        }
    }

    fun startScan(activity: Activity) {
        // The permission request uses 100004 too; the page tells them apart by callback,
        // onActivityResult versus onPermissionsGranted.
        ARouter.getInstance().build("/base/scaner").navigation(activity, 100004)
    }
}
