/*
 * An abstract Flutter host activity that gets its engine from NSCFlutterEngineManager, keyed by
 * the subclass's engine type. It registers itself with the activity stack, analytics and bridge
 * managers, and unregisters from them when it finishes or is destroyed. Passer names come from a
 * fixed default set, an optional subclass passer and the "passers_custom" intent extra. The same
 * names go to Dart as entrypoint args and to PasserFactory when the bridge asks for passers. Those
 * passers then receive back-key and permission events, while status-bar and screenshot state lives
 * in fields that are reapplied on resume or when a passer asks.
 */
package com.quadetec.nscloud.activitys.flutter.common

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import app.bridge.AppBridgePasser
import app.bridge.BasePasserInterface
import app.bridge.InterceptBackCallback
import app.bridge.InterceptBackPasser
import app.bridge.PasserFactory
import app.bridge.StatusBarNotifier

import analytics.AnalyticsCallback
import analytics.AnalyticsManager
import analytics.AnalyticsTracker

import app.activity.ActivityStack

import zentarix.BridgeManager
import zentarix.BridgeResource
import zentarix.PasserConsumer

import com.quadetec.cx_cross_bridge.CXBridgePasser
import com.quadetec.nscloud.R
import com.quadetec.nscloud.manager.NSCFlutterEngineManager

import page.FlutterPage

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.BinaryMessenger

import pub.devrel.easypermissions.EasyPermissions

/**
 * 定制 FlutterActivity 公共逻辑
 */
abstract class NSCFlutterActivity : FlutterActivity(),
    EasyPermissions.PermissionCallbacks, BridgeResource, AnalyticsCallback, BasePasserInterface, InterceptBackCallback, StatusBarNotifier {

    // 子类必须提供展示模块类型
    abstract fun getEngineType(): FlutterPage

    ///#### 自定义的passers

    private val defaultPasserNames = "BasePasser,NavigationPasser,TemporaryConfigPasser,StatusBarPasser,InterceptBackPasser"

    /**
     * Joins the names with commas, so subclass passer "X" and extra "A,B" give the defaults
     * followed by ",X,A,B"; getExtraPassers is not part of this string.
     */
    private fun buildCustomPassers(): String {
        var passersStr = defaultPasserNames
        // getSubPasser is called twice here, so an override should return the same value each
        // time.
        if (getSubPasser() != null) {
            passersStr += ",${getSubPasser()}"
        }
        val customPassers = intent.getStringExtra("passers_custom")
        // A null or empty extra adds nothing, so the string never gets a trailing comma.
        if (customPassers?.isNotEmpty() == true) {
            passersStr += ",$customPassers"
        }
        return passersStr
    }

    /**
     * A non-null result is added to the passers PasserFactory creates and is sent to Dart under
     * "passers_sub".
     */
    open fun getSubPasser(): String? {
        return null
    }

    /**
     * These items are added to the entrypoint args without a key, and only when a channel is set
     * in the metadata; they never reach PasserFactory.
     */
    open fun getExtraPassers(): List<String>? {
        return null
    }

    /**
     * Stays null until providePassers runs, so until then back interception and permission results
     * reach no passer.
     */
    var passerList: List<CXBridgePasser>? = null
        private set

    ///#### 统计能力

    private var uid: Long = 0

    override fun onRunningFlutter() {}

    override fun onInit() {}

    override fun onAppReady() {}

    // What a page opened for a result hands back when it closes
    open fun getExtraArgs(): Map<String, Any>? = null

    override fun onBridgeAttached() {}

    override fun onBridgeDetached() {}

    ///#### 其他属性

    private lateinit var engine: FlutterEngine

    private var passersCount: Int = 0


    /**
     * Defaults the result to RESULT_OK, so a caller sees success unless a subclass overrides
     * setOkResult.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.getInstance().register(this)
        applySecureFlag()
        // 登记统计回调
        AnalyticsManager.getInstance().register(this)
        // A missing uid stays 0, and onPause then skips the page-close analytics.
        uid = intent.getLongExtra("uid", 0L)
        // Only "present" slides up; any other value, or no extra at all, slides in from the left,
        // and finish() plays the matching exit.
        if (intent.getStringExtra("transition") == "present") {
            overridePendingTransition(R.anim.slide_up, R.anim.slide_no)
        } else {
            overridePendingTransition(R.anim.slide_left, R.anim.slide_no)
        }
        setOkResult()
    }

    open fun setOkResult() {
        setResult(Activity.RESULT_OK)
    }

    /**
     * The exit animation is set after super.finish() so that it applies to this closing
     * transition.
     */
    override fun finish() {
        super.finish()
        if (intent.getStringExtra("transition") != "present") {
            overridePendingTransition(R.anim.slide_no, R.anim.slide_out)
        } else {
            overridePendingTransition(R.anim.slide_no, R.anim.slide_down)
        }
    }

    ///#### 拦截返回键逻辑

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // While any intercept is pending, the back key is consumed even if no InterceptBackPasser
        // exists; otherwise default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && interceptBackCount > 0) {
            passerList?.filterIsInstance<InterceptBackPasser>()?.firstOrNull()?.sendBackAction()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Each interceptBack call needs one matching cancel before the back key reaches default
     * handling again.
     */
    override fun cancelInterceptBack() {
        interceptBackCount--
    }

    override fun interceptBack() {
        interceptBackCount++
    }

    /**
     * Reapplies the stored status-bar visibility and style each time the activity returns to the
     * front.
     */
    override fun onPostResume() {
        super.onPostResume()
        refreshStatusBar()
    }

    override fun onPause() {
        super.onPause()

        // Cleanup runs only when finishing, not on an ordinary pause, so a backgrounded page stays
        // registered.
        if (isFinishing) {
            if (uid > 0L) {
                AnalyticsTracker.onPageClosed(uid, getExtraArgs())
                AnalyticsTracker.clear(uid)
            }
            // 注销统计回调
            AnalyticsManager.getInstance().unregister(this)
            // 注销桥接回调
            BridgeManager.instance.unregister(this)
        }
    }

    /**
     * Pairs with the register call in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().unregister(this)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions then calls back onPermissionsGranted or onPermissionsDenied on this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Sets the lateinit engine that messenger reads, so messenger must not be read before this
     * runs; it also registers with the bridge.
     */
    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        engine =  NSCFlutterEngineManager
            .instance
            .flutterEngineWithOutCache(
                context,
                getEngineType().name,
                getDartEntrypointArgs())
        BridgeManager.instance.register(this)
        return engine
    }


    // 使用新桥接时，频道名必须和引擎名称一致
    override val channelName: String
        get() = getEngineType().name

    /**
     * With a "channel" metadata value, the args become ["channel", value, "passers_common",
     * defaults], optionally followed by "passers_sub" and the sub name, "passers_custom" and the
     * extra, then any extra passers. With an empty value or a missing package, it falls back to
     * super.
     */
    override fun getDartEntrypointArgs(): List<String>? {
        var args: List<String>?
        // 检查当前包名是否已经有定义好的渠道
        try {
            val appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            val channel = appInfo.metaData.getString("channel")
            // 如果没有渠道配置的话，则认为使用默认写法
            if (TextUtils.isEmpty(channel)) {
                args = super.getDartEntrypointArgs()
            } else {
                // 注册新渠道模式—-- 更改passer的模式为 通用 & 子类特化 & 动态配置
                val list = arrayListOf(
                    "channel",
                    channel!!,
                    "passers_common",
                    defaultPasserNames
                )
                // 自定义除了基础passer之外的passer列表
                getSubPasser()?.let {
                    list.add("passers_sub")
                    list.add(it)
                }
                // 动态配置注册的passer列表
                val dynamicPasserNames = intent.getStringExtra("passers_custom")
                if (dynamicPasserNames?.isNotEmpty() == true) {
                    list.add("passers_custom")
                    list.add(dynamicPasserNames)
                }
                if (getExtraPassers() != null) {
                    getExtraPassers()?.let { list.addAll(it) }
                }
                args = list
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // 如果没有获取到的话，则认为使用默认写法
            args = super.getDartEntrypointArgs()
        }
        return args
    }

    // 新桥注册passer
    override fun providePassers(register: PasserConsumer) {
        // Uses the same string as buildCustomPassers, so these passers match the names passed to
        // Dart.
        passerList = PasserFactory.createPassers(this, buildCustomPassers())
        // A null list returns without registering anything.
        for (p in passerList?.iterator() ?: return) {
            register.collect(p)
        }
    }

    /**
     * A null argument keeps the previous value, so a caller can change only one setting.
     */
    override fun updateStatusBar(visible: String?, style: String?) {
        visible?.let {
            statusBarVisibility = it
        }
        style?.let {
            statusBarStyle = it
        }
        refreshStatusBar()
    }

    /**
     * Applies the change at once, whereas setAllowScreenshots only stores it until the next
     * applySecureFlag call.
     */
    override fun setScreenshotsAllowed(allowed: Boolean) {
        allowScreenshots = allowed
        applySecureFlag()
    }

    private var allowScreenshots = true

    fun applySecureFlag() {
        if (allowScreenshots) {
            // 允许截图
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            // 禁止截图
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    fun setAllowScreenshots(allow: Boolean) {
        allowScreenshots = allow
    }

    ///#### 获取权限

    override fun onPermissionsGranted(code: Int, perms: List<String>) {
        // Only the first AppBridgePasser in the list gets the result.
        passerList?.filterIsInstance<AppBridgePasser>()?.firstOrNull()?.onPermissionResult(true)
    }

    override fun onPermissionsDenied(code: Int, perms: List<String>) {
        passerList?.filterIsInstance<AppBridgePasser>()?.firstOrNull()?.onPermissionResult(false)
        Log.d(localClassName, "onPermissionsDenied:$code:${perms.size}")
        Toast.makeText(context, "权限请求被拒绝，可能导致部分功能无法正常使用。", Toast.LENGTH_SHORT).show()
    }

    override val messenger: BinaryMessenger
        get() = engine.dartExecutor.binaryMessenger

    // 设置状态栏
    private fun refreshStatusBar() {
        // If there is no controller, every call below is a no-op.
        val controller = ViewCompat.getWindowInsetsController(activity.findViewById<View>(android.R.id.content))

        // Unknown strings leave visibility unchanged.
        when (statusBarVisibility) {
            "statusBarHidden" -> controller?.hide(WindowInsetsCompat.Type.statusBars())
            "statusBarShow" -> controller?.show(WindowInsetsCompat.Type.statusBars())
        }

        // "statusBarStyleDark" sets light-appearance bars, which draw dark icons; unknown strings
        // change nothing.
        when (statusBarStyle) {
            "statusBarStyleDark" -> controller?.isAppearanceLightStatusBars = true
            "statusBarStyleLight" -> controller?.isAppearanceLightStatusBars = false
        }
    }

    /**
     * Net count of interceptBack calls minus cancelInterceptBack calls.
     */
    private var interceptBackCount = 0

    private var statusBarVisibility: String = "statusBarShow"

    private var statusBarStyle: String = "statusBarStyleDark"

}
