/*
 * Covers screens that the navigation passer opens for a result, the login page with WeChat and
 * Apple sign-in, and the sub-engine page. ask sends a Dart call, returns a list that fills when
 * the reply arrives, and moves the clock on. opened takes the intent the main page started for a
 * result and builds that activity from it. A navigation reply arrives only once the opened screen
 * is destroyed, and it carries what the screen hands back; ok builds that expected reply.
 */
package com.quadetec.nscloud

import android.app.Activity
import android.os.Bundle
import android.view.KeyEvent
import com.quadetec.android.base.activitys.NSCQRScanerActivity
import com.quadetec.nscloud.activitys.flutter.LoginActivity
import com.quadetec.nscloud.activitys.flutter.SubEngineActivity
import com.quadetec.nscloud.activitys.local.webview.NSCWebViewActivity
import com.quadetec.nscloud.host.AppHost
import com.quadetec.nscloud.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.flutter.embedding.android.FlutterActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Screens opened from the main page for a result, the login page with WeChat sign-in, the sub-engine page. */
@RunWith(RobolectricTestRunner::class)
class NavigationLoginTest {

    @After
    fun tearDown() = AppHost.reset()

    private val app get() = RuntimeEnvironment.getApplication()

    /** A Dart call; the list collects its answers, now or later. */
    private fun ask(page: FlutterActivity, channel: String, passer: String, action: String, args: Map<String, Any?> = emptyMap()): List<Any?> {
        val replies = AppHost.callLater(page, channel, passer, action, args)
        AppHost.idle(10) // the clock moves on: each navigation gets its own uid
        return replies
    }

    /**
     * The expected success reply: the data plus code 0 and message "success".
     */
    private fun ok(data: Map<String, Any?>) = data + mapOf("CXZentaRixPasserBackCodeKey" to 0, "CXZentaRixMessageKey" to "success")

    /** The screen the main page started for result, built as Android would. */
    private fun <T : Activity> opened(main: Activity, cls: Class<T>): ActivityController<T> {
        val started = shadowOf(main).nextStartedActivityForResult
        // Each screen here must have been started for a result with request code 100006.
        assertEquals(100006, started.requestCode)
        assertEquals(cls.name, started.intent.component!!.className)
        return Robolectric.buildActivity(cls, started.intent).setup()
    }

    @Test
    fun navigationOpensScreensForResultAndAnswersWithWhatTheyHandBack() {
        val main = AppHost.launch()
        shadowOf(main).clearNextStartedActivities()
        // Without a url or an assetKey, webBrowser starts nothing.
        ask(main, "mainPage", "navigation", "webBrowser", mapOf("title" to "none"))
        assertNull(shadowOf(main).nextStartedActivityForResult)

        val replies = ask(main, "mainPage", "navigation", "webBrowser", mapOf("url" to "https://example.com/", "title" to "T",
            "_transition" to "present", "final" to "1", "originalFile" to "a.pdf", "zoom" to true, "passers" to "WebPasser"))
        val web = opened(main, NSCWebViewActivity::class.java)
        val x = web.intent.extras!!
        // Most keys keep their names as extras, but _transition becomes transition and passers
        // becomes passers_custom.
        assertEquals(listOf("https://example.com/", "T", "present", "1", "a.pdf", "WebPasser", true),
            listOf("url", "title", "transition", "final", "originalFile", "passers_custom", "zoom").map { x.get(it) })
        assertTrue(x.getLong("uid") > 0)
        // No reply comes while the web screen is still open.
        assertEquals(emptyList<Any?>(), replies)
        web.get().onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        web.pause().stop().destroy()
        // Back followed by destroy answers the pending call with empty data.
        assertEquals(listOf(ok(mapOf())), replies)

        ask(main, "mainPage", "navigation", "webBrowser", mapOf("assetKey" to "help.html", "title" to "H"))
        val asset = shadowOf(main).nextStartedActivityForResult.intent
        // An assetKey route leaves the url extra null.
        assertEquals(listOf("help.html", "H", null), listOf("assetKey", "title", "url").map { asset.getStringExtra(it) })

        ask(main, "mainPage", "navigation", "qrScaner")
        // qrScaner is started through the application rather than for a result, so it is read from
        // the app's started activities.
        val scan = shadowOf(app).nextStartedActivity
        assertEquals(NSCQRScanerActivity::class.java.name, scan.component!!.className)
        assertTrue(scan.getLongExtra("uid", 0) > 0)
    }

    @Test
    fun loginPageReturnsUserAndWeChatSignInAnswersEachWay() {
        val main = AppHost.launch()
        val replies = ask(main, "mainPage", "navigation", "loginPage", mapOf("passers" to "LoginPasser"))
        val page = opened(main, LoginActivity::class.java)
        val dart = page.get().flutterEngine.dartExecutor
        assertEquals("loginPage", dart.dartEntrypoint.dartEntrypointFunctionName)
        // The last six entrypoint args are passers_custom and the two sign-in flags, all as
        // strings.
        assertEquals(listOf("passers_custom", "LoginPasser", "supportWechatSign", "false", "supportAppleSign", "false"),
            dart.dartEntrypointArgs.takeLast(6))
        // loginResult finishes the page; the main page's request is answered with user and message
        // once the page is destroyed.
        assertEquals(ok(mapOf()), AppHost.call(page.get(), "loginPage", "login", "loginResult", mapOf("user" to "u1", "message" to "hi")))
        assertTrue(page.get().isFinishing)
        page.pause().stop().destroy()
        assertEquals(listOf(ok(mapOf("user" to "u1", "message" to "hi"))), replies)

        // WeChat sign-in replies always carry code, country and lang, which are null when there is
        // no sign-in data.
        val none = mapOf("code" to null, "country" to null, "lang" to null)
        AppHost.call(main, "mainPage", "base", "notifyInit")
        // Waits for the pool's work after notifyInit before the WeChat checks run.
        AppHost.awaitPool()
        assertEquals(ok(none + ("state" to "wechatNotInstall")), AppHost.call(main, "mainPage", "login", "requestWeChatLogin"))
        assertEquals(ok(mapOf("state" to "notSupport")), AppHost.call(main, "mainPage", "login", "requestAppleLogin"))

        AppHost.installWeChat()
        val first = ask(main, "mainPage", "login", "requestWeChatLogin")
        // While the first sign-in is pending, a second one is refused as busy.
        assertEquals(ok(none + ("state" to "busy")), AppHost.call(main, "mainPage", "login", "requestWeChatLogin"))
        // WeChat got the request and answers the app's WXEntryActivity through the SDK's channel
        val req = SendAuth.Req(shadowOf(app).nextStartedActivity.extras)
        val resp = SendAuth.Resp().apply { code = "c0de"; country = "CN"; lang = "zh_CN"; transaction = req.transaction }
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            content = "weixin://sendresp"
            bundle = Bundle().also { resp.toBundle(it); it.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG) }
        })
        val entry = shadowOf(app).nextStartedActivity
        assertEquals(WXEntryActivity::class.java.name, entry.component!!.className)
        // The entry activity finishes once it has passed the response on, which completes the
        // first sign-in.
        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java, entry).setup().get().isFinishing)
        assertEquals(listOf(ok(mapOf("state" to "success", "code" to "c0de", "country" to "CN", "lang" to "zh_CN"))), first)

        val late = ask(main, "mainPage", "login", "requestWeChatLogin")
        val end = System.nanoTime() + 30_000_000_000
        // With no response, the sign-in ends in a timeout reply with null fields. The loop polls
        // in real time for up to 30 s.
        while (late.isEmpty() && System.nanoTime() < end) Thread.sleep(100)
        assertEquals(listOf(ok(none + ("state" to "timeout"))), late)
    }

    @Test
    fun subEnginePageRunsWithTheFlatArgsAndReturnsItsStringEntries() {
        val main = AppHost.launch()
        val replies = ask(main, "mainPage", "navigation", "subEngineEntrance", mapOf("page" to "p", "n" to 2, "passers" to "SubEnginePasser"))
        val page = opened(main, SubEngineActivity::class.java)
        // The args travel as a flat string list of key/value pairs: numbers become strings (n=2
        // gives "2"), and the action key is added.
        val args = page.intent.getStringArrayListExtra("args")!!.chunked(2).associate { it[0] to it[1] }
        assertEquals(mapOf("page" to "p", "n" to "2", "passers" to "SubEnginePasser", "CXZentaRixPasserActionKey" to "subEngineEntrance"), args)
        val dart = page.get().flutterEngine.dartExecutor
        assertEquals("subEngineEntrance", dart.dartEntrypoint.dartEntrypointFunctionName)
        // The same eight strings, four pairs, close the entrypoint args.
        assertEquals(page.intent.getStringArrayListExtra("args"), dart.dartEntrypointArgs.takeLast(8))

        ask(page.get(), "subEngineEntrance", "subEngine", "reportResult", mapOf("token" to "t7", "count" to 3))
        AppHost.call(page.get(), "subEngineEntrance", "base", "back")
        page.pause().stop().destroy()
        // Only string entries of reportResult come back: token t7 and the action key are kept,
        // while count 3 is dropped. The reply arrives after back and destroy.
        assertEquals(listOf(ok(mapOf("token" to "t7", "CXZentaRixPasserActionKey" to "reportResult"))), replies)
    }
}
