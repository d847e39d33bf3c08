/*
 * Answers named actions sent over a cross-platform bridge and sends a few calls back the other
 * way. onBridgeCall dispatches on the action string and replies on the given callback. Most
 * branches reply at once, integrityInfo replies later from a background task, and a permission
 * request that must ask the user is parked in pendingResult until onPermissionResult answers it.
 * notifyInit stores buildMode for addBuildModeTags. Outgoing calls such as showAlert, hideAlert,
 * notifyFileReceived and notifyDeviceTimeChanged go through callBridge and ignore the reply.
 */
package app.bridge

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.activity.ActivityStack
import app.share.FileShare
import app.share.MainActivityHolder
import app.share.QrScanner
import app.util.AppUtils
import app.util.Md5Utils
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.JPushInterface
import com.quadetec.cx_cross_bridge.CXBridgePasser
import com.quadetec.nscloud.application.NSCApplication
import com.quadetec.nscloud.application.ProcessLogic
import com.quadetec.nscloud.jpush.TaskQueue
import com.quadetec.nscloud.manager.TimeSyncManager
import pub.devrel.easypermissions.EasyPermissions
import util.ThreadUtils
import zentarix.BridgeStatus
import zentarix.PasserCallback

class AppBridgePasser(
    private val basePasserInterface:BasePasserInterface
):CXBridgePasser() {

    /**
     * Callback of the camera or gallery request now waiting for the user. It holds only one
     * request, so a second deferred request made before onPermissionResult replaces it.
     */
    private var pendingResult: PasserCallback? = null
    /**
     * Set to true together with pendingResult and reset to false in onPermissionResult.
     */
    private var permissionPending = false
    /**
     * Filled from notifyInit's "buildMode" parameter and null until then, so addBuildModeTags adds
     * no tag before notifyInit has run.
     */
    private var buildMode: String? = null

    companion object {}

    override fun onBridgeCall(action: String, params: Map<String, Any?>?, ret: PasserCallback) {
        when(action){
            "integrityInfo" -> {
                with(ThreadUtils) {
                    // Both hashes are computed on the single background pool, and the reply is
                    // posted back through mainThread.
                    ThreadUtils.singlePool {
                        val infos: MutableList<Any?> = ArrayList()
                        infos.add(
                            mapOf(
                                "name" to "app_sign",
                                "md5_value" to Md5Utils.signatureMd5(NSCApplication.getInstance(), NSCApplication.getInstance().packageName)
                            )
                        )
                        infos.add(mapOf("name" to "apk", "md5_value" to Md5Utils.fileMd5(NSCApplication.getInstance().packageCodePath)))
                        // Reply shape: {"integrity": [{"name": "app_sign", "md5_value": …},
                        // {"name": "apk", "md5_value": …}]}.
                        val result = mapOf("integrity" to infos)
                        ThreadUtils.mainThread { ret.onSuccess("success", result) }
                    }
                }
                // Returns before ret is answered, because the background task sends the reply.
                return
            }
            "disarm" -> {
                basePasserInterface.setScreenshotsAllowed(true)
                ret.onSuccess("Success", null)
                return
            }
            "defense" -> {
                basePasserInterface.setScreenshotsAllowed(false)
                ret.onSuccess("Success", null)
                return
            }
            "installApk" -> { // 安装apk
                val path = params?.get("apk_path")
                if (path != null) {
                    val activity = MainActivityHolder.currentMainActivity()
                    // The cast expects apk_path to be a String, and any other non-null type makes
                    // it throw.
                    AppUtils.installApk(activity, path as String)
                    ret.onSuccess("Success", null)
                } else {
                    ret.onFailure(BridgeStatus.failure, "failure")
                }
                return
            }
            "requestPermission" -> { // 动态申请权限
                // Only "camera" and "gallery" are handled. Any other value, or a missing one, gets
                // "wrong params".
                val permission = params?.get("permission") as String?
                if (permission == "camera") {
                    // Asserts that an activity is on the stack. A null activity throws.
                    val activity = ActivityStack.getInstance().currentActivity()!!
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        // When the system says a rationale should be shown, the reply is
                        // result=false at once and no request is made.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                Manifest.permission.CAMERA)) {
                            ret.onSuccess("Success", mapOf("result" to false))
                        } else {
                            // The reply is deferred here. ret is kept until onPermissionResult
                            // receives the user's choice.
                            pendingResult = ret
                            permissionPending = true
                            // On the "huawei" channel an explanatory alert is shown through the
                            // bridge first, and onPermissionResult hides it again.
                            if (NSCApplication.getInstance().getChannel() == "huawei"){
                                showAlert("权限申请", "应用需要拍摄权限，用于扫一扫功能和上传头像功能")
                            }
                            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 12345)
                        }
                    } else {
                        ret.onSuccess("Success", mapOf("result" to true))
                    }
                } else if (permission == "gallery") {
                    val activity = ActivityStack.getInstance().currentActivity()!!
                    // Only read-storage is checked here, but the request below asks for three
                    // permissions.
                    if (ContextCompat.checkSelfPermission(activity,
                            Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED
                    ) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            ret.onSuccess("Success", mapOf("result" to false))
                        } else {
                            pendingResult = ret
                            permissionPending = true
                            if (NSCApplication.getInstance().getChannel() == "huawei"){
                                showAlert("权限申请", "应用需要相册权限，用于上传头像功能")
                            }
                            // Requests write storage, read storage and camera together, and
                            // onPermissionResult reports a single granted flag for them.
                            EasyPermissions.requestPermissions(
                                activity,
                                "应用需要相册权限，用于上传头像功能",
                                100001,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                            )
                        }
                    } else {
                        ret.onSuccess("Success", mapOf("result" to true))
                    }
                } else {
                    ret.onFailure(BridgeStatus.failure, "wrong params")
                }
                return
            }
            "exit" -> { // 退出程序
                NSCApplication.getInstance().exitApp()
                ret.onSuccess("Success", null)
                return
            }
            "back" -> { // 执行原生的 back 操作
                ActivityStack.getInstance().back()
                ret.onSuccess("Success", null)
                return
            }
            "runningFlutter" -> { // 已经在跑 Flutter 页面
                basePasserInterface.onRunningFlutter()
                ret.onSuccess("Success", null)
                return
            }
            "notifyInit" -> {
                // Setup order: WeChat registration, push debug mode from the debuggable flag,
                // collection consent, native library load, location push off, channel from
                // meta-data, and last JPush init.
                ProcessLogic().registerWeChat(NSCApplication.getInstance())
                JPushInterface.setDebugMode(AppUtils.isDebuggable(NSCApplication.getInstance()))
                JCollectionAuth.setAuth(NSCApplication.getInstance(), true)
                System.loadLibrary("native-lib")
                //禁用地理位置推送
                JPushInterface.setLbsEnable(NSCApplication.getInstance(), false)
                var channel:String? = null
                try {
                    val ai = NSCApplication.getInstance().packageManager.getApplicationInfo(
                        NSCApplication.getInstance().packageName,
                        PackageManager.GET_META_DATA
                    )
                    // The channel is read from the application meta-data key "channel". A
                    // NameNotFoundException is swallowed and leaves the channel null.
                    channel = ai.metaData.getString("channel")
                    // The channel is set before JPushInterface.init, and only when it is
                    // non-empty.
                    if(!TextUtils.isEmpty(channel))JPushInterface.setChannel(NSCApplication.getInstance(), channel)
                } catch (e: PackageManager.NameNotFoundException) {
                }
                JPushInterface.init(NSCApplication.getInstance())
                // Stored for a later call to addBuildModeTags.
                buildMode = params?.get("buildMode") as String?
                JPushInterface.deleteTags(NSCApplication.getInstance(), 3512645, setOf("Release", "Debug"))
                TaskQueue.start()
                QrScanner.instance.setup(MainActivityHolder.currentMainActivity())
                if (!TextUtils.isEmpty(channel)) {
                    // An empty or null channel skips this step, and the method does nothing unless
                    // the channel is "oppo".
                    createOppoNotificationChannel(channel!!)
                }
                // The reply is sent before basePasserInterface.onInit runs.
                ret.onSuccess("Success", null)
                basePasserInterface.onInit()
                return
            }
            "notifyAppReady" -> {
                basePasserInterface.onAppReady()
                ret.onSuccess("Success", null)
                return
            }
            "fileShare" -> {
                // A missing path sends no share and is answered as a failure.
                val path = params?.get("filePath") as String?
                if (path != null) {
                    val activity = ActivityStack.getInstance().currentActivity()!!
                    FileShare.shareFile(activity, path)
                    ret.onSuccess("Success", null)
                } else {
                    ret.onFailure(BridgeStatus.failure, "failure")
                }
                return
            }
            "notifyBadgeNumber" ->{
                // Acknowledged without doing anything.
                ret.onSuccess("Success", null)
                return
            }
            "notifyServerTime" ->{
                // Both values are cast to Long. If either one is missing, the time sync is skipped
                // but the reply is still success.
                val serverTime = params?.get("serverTime") as Long?
                val localTime = params?.get("localTime") as Long?
                if (serverTime != null && localTime != null) {
                    TimeSyncManager.setServerTime(serverTime, localTime)
                }
                ret.onSuccess("Success", null)
                return
            }
        }

        // Reached only by actions that no branch above matches.
        ret.onFailure(BridgeStatus.invildAction, "failure")
    }

    fun showAlert(title: String, content: String) {
        val data = mapOf("action" to "show", "title" to title, "content" to content)
        // The reply to this outgoing call is ignored.
        callBridge("alert", data) { _, _ -> }
    }

    override fun getPasserName(): String {
        return "base"
    }

    /**
     * A null path is sent as a null "filePath".
     */
    fun notifyFileReceived(path: String?) {
        val data = mapOf("filePath" to path)
        callBridge("fileReceive", data) { _, _ -> }
    }


    /**
     * "Release" adds the tag "Release". "Debug" or "Profile" adds "Debug". Any other value,
     * including null, adds nothing. notifyInit deletes both tags first.
     */
    fun addBuildModeTags() {
        if (buildMode == "Release") {
            JPushInterface.addTags(NSCApplication.getInstance(), 2, setOf("Release"))
        } else if (buildMode == "Debug" || buildMode == "Profile") {
            JPushInterface.addTags(NSCApplication.getInstance(), 3, setOf("Debug"))
        }
    }

    fun notifyDeviceTimeChanged() {
        callBridge("deviceTimeChanged", null) { _, _ -> }
    }

    fun hideAlert() {
        val data = mapOf("action" to "hide")
        callBridge("alert", data) { _, _ -> }
    }

    /**
     * Shared by the camera and gallery requests. It hides the huawei alert, answers the parked
     * callback with {"result": granted} if there is one, then clears both pending fields.
     */
    fun onPermissionResult(granted: Boolean) {
        if (NSCApplication.getInstance().getChannel() == "huawei"){
            hideAlert()
        }
        val result = this.pendingResult
        if (result != null) {
            val data = mapOf("result" to granted)
            result.onSuccess("Success", data)
        }
        this.permissionPending = false
        this.pendingResult = null
    }

    // oppo手机创建通知渠道
    private fun createOppoNotificationChannel(channel: String) {
        // 判断是否是oppo手机
        if (channel == "oppo" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs only when JPush reports that notifications are enabled, which it signals by
            // returning 1.
            if (JPushInterface.isNotificationEnabled(NSCApplication.getInstance()) == 1) { //允许推送通知
                val manager = NSCApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
                val notificationChannel: NotificationChannel?
                val groupDevice = "DEVICE"
                if (manager != null) {
                    // The "DEVICE" group is created before the "DEVICE_REMINDER" channel, because
                    // the channel refers to that group by its ID.
                    manager.createNotificationChannelGroup(
                        NotificationChannelGroup(
                            groupDevice,
                            "推送消息"
                        )
                    )
                    //安全告警
                    val deviceRemindersChannelId = "DEVICE_REMINDER"
                    // A high-importance channel with lights and vibration turned on, created again
                    // on each notifyInit with the same ID.
                    notificationChannel = NotificationChannel(
                        deviceRemindersChannelId,
                        "设备安全告警",
                        NotificationManager.IMPORTANCE_HIGH
                    )
                    notificationChannel.group = groupDevice
                    notificationChannel.enableLights(true) //开启指示灯，如果设备有的话。
                    notificationChannel.enableVibration(true) //开启震动
                    manager.createNotificationChannel(notificationChannel)
                }
            }
        }
    }

}
