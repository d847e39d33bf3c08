/*
 * Checks the cold launch and the zentarix bridge protocol between native passers and Dart. A test
 * starts with AppHost.launch, or with ProcessLogic.init for a repeat launch, and tearDown resets
 * AppHost so the next test starts clean. Dart-to-native calls go through AppHost.call and come
 * back as maps whose CXZentaRixPasserBackCodeKey holds a BridgeStatus ordinal. Native-to-Dart
 * calls go through a passer's callBridge, and setDartHandler on the page's messenger plays the
 * Dart side.
 */
package com.quadetec.nscloud

import cn.jiguang.api.utils.JCollectionAuth
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.quadetec.android.base.activitys.NSCQRScanerActivity
import com.quadetec.nscloud.activitys.flutter.LoginActivity
import com.quadetec.nscloud.activitys.local.webview.NSCWebViewActivity
import com.quadetec.nscloud.application.ProcessLogic
import com.quadetec.nscloud.host.AppHost
import io.flutter.plugin.common.BinaryMessenger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import util.FirstUseChecker
import zentarix.BridgeResult
import zentarix.BridgeStatus

/** The launch from the launcher, and the zentarix bridge protocol. */
@RunWith(RobolectricTestRunner::class)
class LaunchAndBridgeTest {

    @After
    fun tearDown() = AppHost.reset()

    @Test
    fun launchReachesMainPageWithItsEngineChannelAndRouter() {
        val main = AppHost.launch()
        assertEquals(main, AppHost.top())
        val engine = main.flutterEngine
        assertEquals("mainPage", engine.dartExecutor.dartEntrypoint.dartEntrypointFunctionName)
        // The entrypoint args are flat key/value pairs: channel "official", then the comma-joined
        // common passer classes, then the sub passer classes.
        assertEquals(
            listOf("channel", "official", "passers_common",
                "BasePasser,NavigationPasser,TemporaryConfigPasser,StatusBarPasser,InterceptBackPasser",
                "passers_sub", "LoginPasser,UserCenterPasser,PushPasser,WebPasser,SharePasser,TrackPasser,LifecyclePasser"),
            engine.dartExecutor.dartEntrypointArgs
        )
        // The passer names come in the same order as the class lists in the entrypoint args,
        // common ones first.
        assertEquals(
            listOf("base", "navigation", "temporaryConfig", "statusBar", "interceptBack", "login",
                "userCenter", "push", "web", "share", "track", "lifecycle"),
            main.passerList!!.map { it.getPasserName() }
        )
        // the router knows the app's screens
        for ((path, screen) in mapOf("/local/webview" to NSCWebViewActivity::class.java,
                "/base/scaner" to NSCQRScanerActivity::class.java, "/flutter/login" to LoginActivity::class.java)) {
            val postcard = ARouter.getInstance().build(path)
            // completion resolves the path against the router's table and fills destination
            // without starting anything, so this checks only that the route is registered.
            LogisticsCenter.completion(postcard)
            assertEquals(screen, postcard.destination)
        }
        // push stays without consent until notifyInit
        assertFalse(JCollectionAuth.isAuth(main.application))
    }

    @Test
    fun aLaterLaunchHasTheRouterAtOnceAndDoesNotExit() {
        val app = RuntimeEnvironment.getApplication()
        // Waiting for the pool lets the application's first run finish its start-up work; the
        // isFirstUse check then confirms the app is past its first use.
        AppHost.awaitPool()
        assertFalse(FirstUseChecker.isFirstUse(app))
        // A reset followed by a fresh ProcessLogic.init stands in for a later launch in the same
        // application, which takes the not-first-use path.
        AppHost.reset()
        ProcessLogic().init(app)
        val postcard = ARouter.getInstance().build("/flutter/login")
        LogisticsCenter.completion(postcard)
        assertEquals(LoginActivity::class.java, postcard.destination)
        // the pool's start-up work runs through without ending the process
        AppHost.awaitPool()
    }

    @Test
    fun dartCallsAreAnsweredWithCodesAndUnknownOnesAreRefused() {
        val main = AppHost.launch()
        // An unknown passer is refused with invildPasser before its action is looked at. On a
        // known passer, a null or unknown action gives invildAction.
        val unknownPasser = AppHost.call(main, "mainPage", "nothing", "x")
        assertEquals(BridgeStatus.invildPasser.ordinal, unknownPasser["CXZentaRixPasserBackCodeKey"])
        val noAction = AppHost.call(main, "mainPage", "base", null)
        assertEquals(BridgeStatus.invildAction.ordinal, noAction["CXZentaRixPasserBackCodeKey"])
        val unknownAction = AppHost.call(main, "mainPage", "base", "nothing")
        assertEquals(BridgeStatus.invildAction.ordinal, unknownAction["CXZentaRixPasserBackCodeKey"])
        // notifyServerTime succeeds even with no arguments.
        val ok = AppHost.call(main, "mainPage", "base", "notifyServerTime")
        assertEquals(BridgeStatus.success.ordinal, ok["CXZentaRixPasserBackCodeKey"])
    }

    @Test
    fun nativeCallsToDartTranslateTheAnswer() {
        val main = AppHost.launch()
        val lifecycle = main.passerList!!.first { it.getPasserName() == "lifecycle" }
        val results = mutableListOf<Pair<BridgeResult, Map<String, Any?>?>>()
        // The fake Dart side checks that the action arrives under CXZentaRixPasserActionKey, then
        // answers with code 0 plus an extra field.
        AppHost.messenger(main).setDartHandler("mainPage", "lifecycle") { args, result ->
            assertEquals("ping", (args as Map<*, *>)["CXZentaRixPasserActionKey"])
            result.success(mapOf("CXZentaRixPasserBackCodeKey" to 0, "CXZentaRixMessageKey" to "ok", "v" to 1))
        }
        // First call: code 0 becomes a successful BridgeResult, and the data keeps the extra field
        // "v".
        lifecycle.callBridge("ping", null) { r, data -> results += r to data }
        // Second call: a Dart-side error becomes BridgeStatus.failure, with the error's code
        // placed under "errorCode" in the data.
        AppHost.messenger(main).setDartHandler("mainPage", "lifecycle") { _, result -> result.error("E", "bad", null) }
        lifecycle.callBridge("ping", null) { r, data -> results += r to data }
        // Third call: with the handler removed, no one listens on the channel, and callBridge
        // reports invildBridge.
        AppHost.messenger(main).setDartHandler("mainPage", "lifecycle", null)
        lifecycle.callBridge("ping", null) { r, data -> results += r to data }

        assertTrue(results[0].first.isSuccess)
        assertEquals(1, results[0].second!!["v"])
        assertEquals(BridgeStatus.failure, results[1].first.code)
        assertEquals("E", results[1].second!!["errorCode"])
        assertEquals(BridgeStatus.invildBridge, results[2].first.code)
    }

    @Test
    fun aFinishingPageUnregistersItsChannel() {
        AppHost.launch()
        val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val login = controller.get()
        val messenger = AppHost.messenger(login)
        // While the page is alive, its channel answers, and an unknown passer is refused with a
        // code rather than an exception.
        val reply = messenger.callFromDart("loginPage", "nothing", mapOf("CXZentaRixPasserActionKey" to "x"))
        assertEquals(BridgeStatus.invildPasser.ordinal, (reply as Map<*, *>)["CXZentaRixPasserBackCodeKey"])
        login.finish()
        // Pausing after finish is enough to unregister the channel. The next call finds no
        // handler, and the messenger throws MissingPluginException instead of replying.
        controller.pause()
        var missing = false
        try {
            messenger.callFromDart("loginPage", "login", mapOf("CXZentaRixPasserActionKey" to "x"))
        } catch (e: BinaryMessenger.MissingPluginException) {
            missing = true
        }
        assertTrue(missing)
    }
}
