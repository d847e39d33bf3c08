/*
 * Serves the "base" passer's system actions: installing an APK, checking storage permissions,
 * exiting, going back, toggling screenshots, reporting integrity hashes, and starting crash
 * reporting and push. Actions that finish at once break out of the when and share the closing
 * success reply. Actions that answer later or on their own return early. Unknown actions fail.
 */
package app.bridge

import android.Manifest
import android.content.Intent

import cn.jpush.android.api.JPushInterface

import com.quadetec.nscloud.activitys.flutter.MainActivity
import com.quadetec.nscloud.application.NSCApplication
import com.tencent.bugly.crashreport.CrashReport

import pub.devrel.easypermissions.EasyPermissions

import app.activity.ActivityStack

import util.ThreadUtils
import app.util.AppUtils
import app.util.Md5Utils

import zentarix.BridgeStatus
import com.quadetec.cx_cross_bridge.CXBridgePasser
import zentarix.PasserCallback

class SystemBridgeHandler(private val notifyAbleToScreenshot: BasePasserInterface) : CXBridgePasser() {
    override fun getPasserName(): String {
        return "base"
    }

    override fun onBridgeCall(action: String, map: Map<String, Any?>?, ret: PasserCallback) {
        when (action) {
            "installApk" -> {
                // A missing map or missing "apk_path" yields null and a failure; a present value
                // is cast to String.
                val path = map?.let {
                    it["apk_path"]
                }
                path?.let {
                    val activity = ActivityStack.getInstance().currentActivity()
                    AppUtils.installApk(activity, path as String)
                } ?: kotlin.run {
                    ret.onFailure(BridgeStatus.failure, "failure")
                    return
                }
            }
//            检查权限
            "checkPermissions" -> {
                // {"result": true} is answered only when both storage permissions are held.
                // Otherwise a MainActivity asks the user, and any other current activity gets
                // {"result": false}.
                val writePermission =
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                val readPermission =
                    Manifest.permission.READ_EXTERNAL_STORAGE
                val permissions = arrayOf(writePermission, readPermission)
                val hasAllPermission =
                    EasyPermissions.hasPermissions(ActivityStack.getInstance()
                        .currentActivity()!!,
                        *permissions)
                if (hasAllPermission) {
                    val params = mapOf("result" to true)
                    ret.onSuccess("Success", params)
                    return
                } else {
                    val mainActivity = ActivityStack.getInstance().currentActivity()
                    if (mainActivity is MainActivity) {
                        mainActivity.requestStoragePermission(ret)
                    } else {
                        val paramsFalse = mapOf("result" to false)
                        ret.onSuccess("Success", paramsFalse)
                    }
                    return
                }
            }
            "exit" -> {
                NSCApplication.getInstance().exitApp()
                return
            }
            "back" -> {
                // back, defense and disarm each make one call and then fall through to the shared
                // success reply.
                ActivityStack.getInstance().back()
            }
            "defense" -> {
                // false here blocks screenshots, and "disarm" allows them again.
                notifyAbleToScreenshot.setScreenshotsAllowed(false)
            }
            "disarm" -> {
                notifyAbleToScreenshot.setScreenshotsAllowed(true)
            }
            "integrityInfo" -> {
                // The signature and the APK file are hashed on the single-thread pool, and the
                // reply is posted back on the main thread; the return keeps the closing reply from
                // also firing.
                ThreadUtils.singlePool {
                    // The reply carries {"integrity": [{"name": "app_sign", "md5_value": ...},
                    // {"name": "apk", "md5_value": ...}]}.
                    var integrity = ArrayList<Map<String, String>>()
                    integrity.add(mapOf("name" to "app_sign",
                        "md5_value" to Md5Utils.signatureMd5(NSCApplication.getInstance(),
                            NSCApplication.getInstance().packageName)))
                    integrity.add(mapOf("name" to "apk",
                        "md5_value" to Md5Utils.fileMd5(NSCApplication.getInstance().packageCodePath)))
                    val param = mapOf("integrity" to integrity)
                    ThreadUtils.mainThread {
                        ret.onSuccess("success", param)
                    }
                }
                return
            }
            "notifyInit" -> {
                val app = NSCApplication.getInstance()
                // Crash reporting and push are started only when this action arrives, and debug
                // mode for both follows AppUtils.isDebuggable.
                CrashReport.initCrashReport(app, "YOUR_BUGLY_APP_ID", AppUtils.isDebuggable(app))
                JPushInterface.setDebugMode(AppUtils.isDebuggable(app))
                JPushInterface.init(app)
                // After init the current activity, if there is one, starts MainActivity; the
                // closing success reply follows.
                ActivityStack.getInstance().currentActivity()?.let { it.startActivity(Intent(it, MainActivity::class.java)) }
            }
            else -> {
                ret.onFailure(BridgeStatus.invildAction, "failure")
                return
            }
        }
        // Reached only by installApk with a path, back, defense, disarm and notifyInit.
        ret.onSuccess("Success", null)
    }
}

/**
 * Asks for the storage permissions through the page's "base" passer, which answers ret with
 * {"result": granted} once the user has decided.
 */
private fun MainActivity.requestStoragePermission(ret: PasserCallback) {
    // Only the first AppBridgePasser in the page's list is asked, and ret is passed straight
    // through, so its answer reaches the original caller.
    passerList?.filterIsInstance<AppBridgePasser>()?.firstOrNull()
        ?.onBridgeCall("requestPermission", mapOf("permission" to "gallery"), ret)
}
