/*
 * Exercises the main page's lifecycle, track, push, share, status-bar, back-interception,
 * temporary-config and web passers from the Dart side. The private dart helper installs fake Dart
 * handlers that log each native-to-Dart call as passer.action plus its sorted leftover args, and
 * answer success. call and callLater send Dart-to-native calls on the page's own channel. Each
 * test drives activities and outside events (push receivers, WeChat responses, broadcasts), then
 * compares the log and the replies. tearDown resets AppHost between tests.
 */
package com.quadetec.nscloud

import analytics.TrackStore
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.WindowInsets
import android.view.WindowInsetsController
import app.bridge.WebAction
import app.bridge.WebBridge
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import com.quadetec.nscloud.activitys.flutter.LoginActivity
import com.quadetec.nscloud.activitys.flutter.MainActivity
import com.quadetec.nscloud.activitys.flutter.common.NSCFlutterActivity
import com.quadetec.nscloud.host.AppHost
import com.quadetec.nscloud.host.AppHost.waitFor
import com.quadetec.nscloud.jpush.PushMessageReceiver
import com.quadetec.nscloud.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import io.flutter.plugin.common.MethodChannel.Result
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask
import zentarix.BridgeStatus
import com.tencent.mm.opensdk.channel.a.a as WxChecksum

/**
 * Short alias for the bridge's argument and reply maps.
 */
private typealias M = Map<String, Any?>

/** The main page's other passers, from the Dart side. */
@RunWith(RobolectricTestRunner::class)
class MainPassersTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val key = "CXZentaRixPasserActionKey"
    private val code = "CXZentaRixPasserBackCodeKey"

    @After
    fun tearDown() = AppHost.reset()

    /** Dart side: records "passer.action{args}", answers success. */
    private fun dart(pg: NSCFlutterActivity, vararg passers: String, answer: M = mapOf()): MutableList<String> {
        val seen = mutableListOf<String>()
        // Each passer gets its own handler on the page's channel, but they all append to one list,
        // so the list keeps the order of calls across passers.
        for (p in passers) AppHost.messenger(pg).setDartHandler(pg.channelName, p) { args, result ->
            val a = HashMap(args as M)
            // The action key is removed before formatting, so only real args show. For example,
            // {action=openPage, scheme=r1, msg_id=m1} logs as "push.openPage{msg_id=m1,
            // scheme=r1}", and a call with only the action logs as "push.clearAlias".
            seen += "$p.${a.remove(key)}" + if (a.isEmpty()) "" else a.toSortedMap()
            // The entries in answer are added after the code, so a test can send extra fields
            // back, as the later "v" checks do.
            result.success(mapOf(code to 0) + answer)
        }
        return seen
    }

    // Returns a list that fills when the reply comes, for actions that are answered only after
    // some later event.
    private fun callLater(p: NSCFlutterActivity, passer: String, action: String, args: M = mapOf()) =
        AppHost.callLater(p, p.channelName, passer, action, args)

    private fun call(p: NSCFlutterActivity, passer: String, action: String, args: M = mapOf()) =
        AppHost.call(p, p.channelName, passer, action, args)

    // Reads the stored track strings. A second collect comes back empty, so collecting drains the
    // store.
    private fun tracks(m: MainActivity) = call(m, "track", "trackCollect")["track"] as List<*>

    @Test
    fun tracksCarryServerTimeAndAccountLifecycleReachesDart() {
        // start hands back the splash and main page controllers, so both can be stopped together,
        // as when the app goes to the background.
        val (splash, ctl) = AppHost.start()
        val main = ctl.get()
        val seen = dart(main, "lifecycle")
        assertEquals(0, call(main, "userCenter", "loginedUser", mapOf("account_id" to "a1"))[code])
        // One hour in ms. After notifyServerTime, tracks are stamped with local time plus d, so t0
        // and t1 are shifted by the same d to bracket them.
        val d = 3600000L
        val now = System.currentTimeMillis()
        call(main, "base", "notifyServerTime", mapOf("serverTime" to now + d, "localTime" to now))
        // the launch's start and activate records
        waitFor { TrackStore.getTrackData(app).size >= 2 }
        val t0 = System.currentTimeMillis() + d
        // Stopping both pages sends the app to the background. This stores a suspend record tagged
        // aid=a1 and sends lifecycle.paused to Dart. idle(700) then lets the clock move on.
        splash.pause().stop()
        ctl.pause().stop()
        AppHost.idle(700)
        // Coming back stores an activate record tagged aid=a1 and sends lifecycle.resumed.
        ctl.restart().resume()
        AppHost.idle()
        // After logout, the next suspend record carries no aid part, which matches the third
        // expected pattern.
        call(main, "userCenter", "logoutedUser")
        ctl.pause().stop()
        AppHost.idle(700)
        val t1 = System.currentTimeMillis() + d
        val got = tracks(main).map { it as String }
        // Records read "time=<ms>@@event=<code>&&event_explain=<text>", with "@@aid=<id>" added
        // while an account is known. Each expected record must have a time inside t0..t1.
        for (e in listOf("4&&event_explain=应用挂起@@aid=a1", "3&&event_explain=应用激活@@aid=a1", "4&&event_explain=应用挂起"))
            assertTrue(got.any {
                val m = Regex("time=(\\d+)@@event=$e").matchEntire(it)
                m != null && m.groupValues[1].toLong() in t0..t1
            })
        // The launch record is made before the time sync, so only its shape is checked, and its
        // aid part is optional.
        assertTrue(got.any { Regex("time=\\d+@@event=1&&event_explain=应用启动(@@aid=.*)?").matches(it) })
        assertTrue(tracks(main).isEmpty())
        assertEquals(listOf("lifecycle.paused", "lifecycle.resumed", "lifecycle.paused"), seen)
        // usage time saved at the stop
        assertTrue(app.getSharedPreferences("usage_time_tracker_pref", Context.MODE_PRIVATE).getLong("last_time_used", 0) >= 1400)
    }

    @Test
    fun pushAliasQueuesAndReceiverEventsReachDart() {
        val main = AppHost.launch()
        val seen = dart(main, "push")
        // With the stub SDK, state lives in the cn.jpush.android preferences. The buildMode
        // Release becomes the single tag "Release".
        call(main, "base", "notifyInit", mapOf("buildMode" to "Release"))
        AppHost.idle()
        val jpush = app.getSharedPreferences("cn.jpush.android", Context.MODE_PRIVATE)
        assertEquals(setOf("Release"), jpush.getStringSet("tags", null))
        // With an account_id, the alias is set at once. A pushAlias without one queues a clear,
        // and the alias disappears only after the idle.
        call(main, "push", "pushAlias", mapOf("account_id" to "u1"))
        call(main, "push", "pushAlias")
        assertEquals("u1", jpush.getString("alias", null))
        AppHost.idle()
        assertFalse(jpush.contains("alias"))
        val receiver = PushMessageReceiver()
        // Together with the queued clear, these receiver events produce the first two logged
        // calls.
        receiver.onAliasOperatorResult(app, JPushMessage(6027, 1))
        receiver.onNotifyMessageArrived(app, NotificationMessage())
        val tasks = shadowOf(app.getSystemService(ActivityManager::class.java))
        // A recent task whose base activity is the main page counts as the app running. Opening
        // the notification then goes to that page as openPage: the redirect extra becomes scheme,
        // and msg_id is passed through.
        tasks.setAppTasks(listOf(ShadowAppTask.newInstance().also {
            shadowOf(it).setTaskInfo(ActivityManager.RecentTaskInfo().apply { baseActivity = main.componentName })
        }))
        val opened = NotificationMessage().apply { notificationExtras = """{"redirect":"r1","msg_id":"m1"}""" }
        receiver.onNotifyMessageOpened(app, opened)
        AppHost.idle()
        assertEquals(listOf("push.clearAlias", "push.notifyMessageCount", "push.openPage{msg_id=m1, scheme=r1}"), seen)
        // With no tasks, opening the notification starts a new MainActivity. Its openPage is held
        // until notifyAppReady and is delivered once, even though notifyAppReady is sent twice.
        tasks.setAppTasks(emptyList())
        receiver.onNotifyMessageOpened(app, opened)
        val again = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val seen2 = dart(again, "push")
        repeat(2) { call(again, "base", "notifyAppReady") }
        assertEquals(listOf("push.openPage{msg_id=m1, scheme=r1}"), seen2)
    }

    @Test
    fun shareStatesAndWeChatRefresh() {
        val main = AppHost.launch()
        call(main, "base", "notifyInit")
        // full has every field the share needs. Dropping "link" gives wrongParams, but only after
        // WeChat counts as installed.
        val full = mapOf("title" to "t", "description" to "d", "link" to "https://x")
        // The install check comes first, so even full params give wechatNotInstall.
        assertEquals("wechatNotInstall", call(main, "share", "shareToWechat", full)["state"])
        AppHost.installWeChat()
        assertEquals("wrongParams", call(main, "share", "shareToWechat", full - "link")["state"])
        // This first share stays pending until WeChat answers; a second request made meanwhile is
        // refused as busy.
        val first = callLater(main, "share", "shareToWechat", full)
        assertEquals("busy", call(main, "share", "shareToWechatCircular", full)["state"])
        val content = "weixin://sendresp"
        // A response bundle as the SDK builds it for a user cancel.
        val resp = Bundle().also { SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL }.toBundle(it) }
        // the result through WXEntryActivity
        Robolectric.buildActivity(WXEntryActivity::class.java, Intent().putExtras(resp)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", WxChecksum.a(content, 0, "com.tencent.mm"))
            .putExtra("_wxapi_command_type", 2)).setup()
        // The cancel delivered through WXEntryActivity resolves the pending first share.
        assertEquals("cancel", (first.single() as Map<*, *>)["state"])
        val second = callLater(main, "share", "shareToWechatCircular", full)
        // No response is sent for this share; it still ends in success, and waitFor polls until
        // that reply arrives.
        waitFor { second.isNotEmpty() }
        assertEquals("success", (second.single() as Map<*, *>)["state"])
        // WeChat's refresh re-registers the app id
        shadowOf(app).clearBroadcastIntents()
        // The refresh broadcast makes the app register again, which shows up as an outgoing
        // broadcast whose content carries the appid.
        app.sendBroadcast(Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
        AppHost.idle()
        assertTrue(shadowOf(app).broadcastIntents.any {
            it.getStringExtra("_mmessage_content") == "weixin://registerapp?appid=YOUR_WECHAT_APP_ID"
        })
    }

    @Test
    fun statusBarInterceptBackTemporaryConfigAndWeb() {
        val main = AppHost.launch()
        val asked = mutableListOf<Result>()
        // The handler keeps the Result without answering it, so the request stays open.
        AppHost.messenger(main).setDartHandler("mainPage", "statusBar") { _, r -> asked += r }
        call(main, "statusBar", "setNeedRefresh")
        call(main, "statusBar", "setNeedRefresh")
        // A second setNeedRefresh made while the first is unanswered is not forwarded to Dart.
        assertEquals(1, asked.size)
        // After the answer of hidden with light style, the light-status-bar appearance bit is
        // clear and the status bar is not among the visible types.
        asked[0].success(mapOf(code to 0, "state" to "statusBarHidden", "style" to "statusBarStyleLight"))
        AppHost.idle()
        val bars = main.window.insetsController!!
        assertEquals(0, bars.systemBarsAppearance and WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        assertEquals(0, bars.requestedVisibleTypes and WindowInsets.Type.statusBars())
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val backs = dart(login, "interceptBack")
        // KeyEvent actions 0 and 1 are ACTION_DOWN and ACTION_UP.
        fun back() = (0..1).forEach { login.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) } // down, up
        call(login, "interceptBack", "interceptBack")
        // While back is intercepted, the key goes to Dart as backAction and the page stays open;
        // after the cancel, back finishes the page.
        back()
        assertEquals(listOf("interceptBack.backAction"), backs)
        assertFalse(login.isFinishing)
        call(login, "interceptBack", "cancelInterceptBack")
        back()
        assertTrue(login.isFinishing)
        // These handlers sit on the main page's channel. The login page's temporaryConfig call is
        // forwarded to the main page's Dart, and the reply, with its "v", returns to the caller on
        // the login page.
        val seen = dart(main, "temporaryConfig", "web", answer = mapOf("v" to 1))
        assertEquals(1, call(login, "temporaryConfig", "notify", mapOf("k" to "x"))["v"])
        AppHost.messenger(main).setDartHandler("mainPage", "temporaryConfig") { _, r -> r.error("E", null, null) }
        // A Dart error on the main page comes back to the login page's caller as failure.
        assertEquals(BridgeStatus.failure.ordinal, call(login, "temporaryConfig", "notify")[code])
        var web: M? = null
        // callWeb on the main page's WebBridge goes out as web.TOKEN and hands the reply map to
        // the callback.
        main.passerList!!.filterIsInstance<WebBridge>().single().callWeb(WebAction.TOKEN, null) { web = it }
        assertEquals(1, web!!["v"])
        assertEquals(listOf("temporaryConfig.notify{k=x}", "web.TOKEN"), seen)
    }
}
