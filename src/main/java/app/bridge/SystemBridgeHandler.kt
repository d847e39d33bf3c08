package app.bridge

import android.Manifest

import cn.jpush.android.api.JPushInterface

import com.quadetec.nscloud.activitys.flutter.MainActivity
import com.quadetec.nscloud.application.NSCApplication
import com.tencent.bugly.crashreport.CrashReport

import permissions.ArrayUtils

import manager.NativeActivityManager

import util.MainThreadPool
import util.SdkConfig
import util.SignatureHelper

import channel.BridgeError
import channel.BridgeHandler
import channel.BridgeResponder

import helper.ActivityHolder
import helper.ApkInstaller
import helper.FlutterNavigator

class SystemBridgeHandler(private val notifyAbleToScreenshot: ScreenshotNotifier) : BridgeHandler() {
    override fun getChannelName(): String {
        return "base"
    }

    /**
     * Actions that fall out of the when reach the single success reply at the end, while actions
     * that answer on their own return early.
     */
    override fun handle(action: String, map: Map<String, Any?>?, ret: BridgeResponder) {
        when (action) {
            "installApk" -> {
                val path = map?.let {
                    it["apk_path"]
                }
                // A missing map or a missing apk_path fails the call. A non-String value throws on
                // the cast.
                path?.let {
                    val activity = ActivityHolder.current()
                    ApkInstaller.install(activity, path as String)
                } ?: kotlin.run {
                    ret.fail(BridgeError.failure, "failure")
                    return
                }
            }
//            检查权限
            "checkPermissions" -> {
                val writePermission =
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                val readPermission =
                    Manifest.permission.READ_EXTERNAL_STORAGE
                val permissions = arrayOf(writePermission, readPermission)
                val hasAllPermission =
                    ArrayUtils.hasPermissions(NativeActivityManager.instance
                        .activity(),
                        *permissions)
                // Both write and read storage permissions must be held for result true.
                if (hasAllPermission) {
                    val params = mapOf("result" to true)
                    ret.success("Success", params)
                    return
                } else {
                    val mainActivity = NativeActivityManager.instance.activity()
                    // Only MainActivity can ask for the permission, and it replies to ret itself.
                    // Any other top activity gets result false.
                    if (mainActivity is MainActivity) {
                        mainActivity.requestStoragePermission(ret)
                    } else {
                        val paramsFalse = mapOf("result" to false)
                        ret.success("Success", paramsFalse)
                    }
                    return
                }
            }
            "exit" -> {
                NSCApplication.getInstance().forceExit()
                return
            }
            "back" -> {
                NativeActivityManager.instance.back()
            }
            "defense" -> {
                notifyAbleToScreenshot.setDisarmed(false)
            }
            "disarm" -> {
                notifyAbleToScreenshot.setDisarmed(true)
            }
            "integrityInfo" -> {
                // The signature and APK hashes are computed on a background pool, and the reply is
                // posted back on the main thread.
                MainThreadPool.singlePool {
                    var integrity = ArrayList<Map<String, String>>()
                    integrity.add(mapOf("name" to "app_sign",
                        "md5_value" to SignatureHelper.appSignatureMd5(NSCApplication.getInstance(),
                            NSCApplication.getInstance().packageName)))
                    integrity.add(mapOf("name" to "apk",
                        "md5_value" to SignatureHelper.fileMd5(NSCApplication.getInstance().packageCodePath)))
                    val param = mapOf("integrity" to integrity)
                    mainThread {
                        ret.success("success", param)
                    }
                }
                // Return here so the shared success reply is not sent before the hashes are ready.
                return
            }
            "notifyInit" -> {
                val app = NSCApplication.getInstance()
                // Crash reporting and push are started only when this action arrives, and debug
                // mode for both follows SdkConfig.isDebug.
                CrashReport.initCrashReport(app, "YOUR_BUGLY_APP_ID", SdkConfig.isDebug(app))
                JPushInterface.setDebugMode(SdkConfig.isDebug(app))
                JPushInterface.init(app)
                FlutterNavigator.navigateToHome(ActivityHolder.current())
            }
            else -> {
                ret.fail(BridgeError.invildAction, "failure")
                return
            }
        }
        ret.success("Success", null)
    }
}
