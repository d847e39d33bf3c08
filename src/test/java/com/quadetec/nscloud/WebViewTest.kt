/*
 * Tests the in-app web page that the main page opens for its navigation passer's webBrowser
 * action. open sends that Dart call through the main page's messenger, takes the activity started
 * for result and builds it. The page answers its JavaScript by evaluating
 * __jsExecuteFinished(json), so the helpers parse the shadow WebView's last evaluated script to
 * read each answer. Other helpers deliver activity results and permission grants back to the page.
 * The main page's web channel on the Dart side is played by handlers that record each sent map and
 * reply with a chosen answer.
 */
package com.quadetec.nscloud

import android.app.Activity.*
import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.webkit.*
import android.widget.TextView
import com.quadetec.android.base.activitys.NSCQRScanerActivity
import com.quadetec.nscloud.activitys.flutter.*
import com.quadetec.nscloud.activitys.local.webview.*
import com.quadetec.nscloud.host.AppHost
import io.flutter.FlutterInjector
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import res.Ids
import java.io.File
import java.util.Locale

/** The web view opened by navigation/webBrowser, and its JS bridge. */
@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    /**
     * Answers to the navigation call. The first test expects exactly one, and it appears only
     * after the page is paused following its close.
     */
    private val replies = mutableListOf<Any?>()
    private lateinit var main: MainActivity
    /**
     * Holds the controller of the page opened last. open replaces it, so a, wv, sw and js always
     * refer to the newest page.
     */
    private lateinit var c: ActivityController<NSCWebViewActivity>
    private val a get() = c.get()
    private val wv get() = a.findViewById<WebView>(R.id.webView)
    private val sw get() = shadowOf(wv)
    /**
     * The object the page registered with addJavascriptInterface under this name. Calling its
     * methods plays the page's JavaScript.
     */
    private val js get() = sw.getJavascriptInterface("__nscloudAndroidApp") as JsBridge

    @After
    fun tearDown() = AppHost.reset()

    private fun open(args: Map<String, Any?>) {
        // A test may launch the app first (the first test does, to reset the Flutter loader before
        // the page exists); in that case main is kept.
        if (!::main.isInitialized) main = AppHost.launch()
        // The passer's action key is added to the caller's args, as AppHost.call does, but each
        // answer is appended to replies instead of being returned.
        AppHost.messenger(main).callFromDart("mainPage", "navigation", args + ("CXZentaRixPasserActionKey" to "webBrowser"),
            object : MethodChannel.Result {
                override fun success(r: Any?) { replies += r }
                override fun error(c: String?, m: String?, d: Any?) = fail(m)
                override fun notImplemented() = fail()
            })
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(100006, started.requestCode)
        c = Robolectric.buildActivity(NSCWebViewActivity::class.java, started.intent).setup()
    }

    /** The page's last answer, `__jsExecuteFinished(json)`. */
    private fun ans() = JSONObject(sw.lastEvaluatedJavascript.removePrefix("javascript:__jsExecuteFinished(").removeSuffix(")"))
    /**
     * Success answers carry result as a nested JSON object.
     */
    private fun res() = ans().getJSONObject("result")
    /**
     * Error answers carry result as a JSON string, so it is parsed a second time. For example, a
     * result of "{\"status\":9011}" gives 9011.
     */
    private fun err() = JSONObject(ans().getString("result")).getInt("status")
    private fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
    /**
     * Passes a null request, so the answer can depend only on how the page was opened. The tests
     * expect true when final was set and false otherwise.
     */
    private fun final() = sw.webViewClient.shouldOverrideUrlLoading(wv, null as WebResourceRequest?)
    private fun click(id: Int) = a.findViewById<View>(id).performClick()
    /**
     * Takes the next activity started for result and removes it from the shadow's queue.
     */
    private fun next() = shadowOf(a).nextStartedActivityForResult
    /**
     * Delivers a result for the next started activity and consumes that start, so each call pairs
     * with exactly one start.
     */
    private fun result(code: Int, data: Intent?) = shadowOf(a).receiveResult(next().intent, code, data)
    /**
     * Checks that the page asked with the expected request code and grants everything it asked for
     * in the shadow application. It then replays the callback with all results 0, which equals
     * PackageManager.PERMISSION_GRANTED.
     */
    private fun grant(code: Int) = shadowOf(a).lastRequestedPermission.run {
        assertEquals(code, requestCode)
        shadowOf(a.application).grantPermissions(*requestedPermissions)
        a.onRequestPermissionsResult(code, requestedPermissions, IntArray(requestedPermissions.size))
    }

    @Test
    fun screenLoadsShowsErrorsSharesAndAnswersOnClose() {
        main = AppHost.launch()
        val loader = FlutterInjector.instance().flutterLoader()
        // Marks Flutter's loader as uninitialized through reflection; the assertion after open
        // shows that opening the page initializes it again.
        loader.javaClass.getDeclaredField("initialized").apply { isAccessible = true }.setBoolean(loader, false)
        // A one-byte file in the app's external files folder, passed as originalFile.
        val file = File(main.getExternalFilesDir(null), "a.pdf").apply { writeText("x") }
        open(mapOf("url" to "https://h/p", "title" to "T", "final" to "1", "zoom" to true, "originalFile" to file.path))
        assertTrue(loader.initialized())
        assertEquals("https://h/p", sw.lastLoadedUrl)
        assertEquals("T", text(Ids.title))
        assertTrue(wv.settings.supportZoom() && wv.settings.builtInZoomControls)
        // Because final was given, the page overrides every navigation.
        assertTrue(final())
        click(Ids.rightLayout)
        // The share is only started once queued main-looper work has run.
        AppHost.idle()
        // The started intent is a chooser; the ACTION_SEND intent it wraps is its EXTRA_INTENT.
        val share = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // a load error shows the reload view and tells the main page
        val web = mutableListOf<Map<*, *>>()
        // Records what the page sends on the main page's web channel and answers null.
        AppHost.messenger(main).setDartHandler("mainPage", "web") { x, r -> web += x as Map<*, *>; r.success(null) }
        // Both the request and the error are null, so the page must not depend on either to show
        // its reload view.
        sw.webViewClient.onReceivedError(wv, null, null)
        sw.webViewClient.onPageFinished(wv, "https://h/p")
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(wv.visibility, a.findViewById<View>(R.id.container).visibility))
        assertEquals(listOf("PAGEERROR", "https://h/p"), listOf(web[0]["CXZentaRixPasserActionKey"], web[0]["url"]))
        click(R.id.reloadButton)
        assertEquals(1, sw.reloadInvocations)
        // Back goes back in history, else closes; closing answers Dart
        sw.pushEntryToHistory("https://h/p"); sw.pushEntryToHistory("https://h/q")
        a.onKeyDown(KeyEvent.KEYCODE_BACK, null)
        assertTrue(sw.goBackInvocations == 1 && !a.isFinishing)
        // The left title button closes the page even though history remains. The answer to Dart is
        // not given yet, only at the pause that follows.
        click(Ids.leftLayout)
        assertTrue(a.isFinishing && replies.isEmpty())
        c.pause()
        assertEquals(1, replies.size)
        // A second page opened from the same main page. The asset key resolves under
        // flutter_assets in android_asset, and without zoom or final both settings stay off.
        open(mapOf("assetKey" to "web/i.html"))
        assertEquals("file:///android_asset/flutter_assets/web/i.html", sw.lastLoadedUrl)
        assertFalse(wv.settings.supportZoom() || final())
    }

    @Test
    fun jsActionsAnswerThroughMainPageWebBridge() {
        open(mapOf("url" to "https://h/p"))
        val sent = mutableListOf<Map<*, *>>()
        // Every handler reply returns this map. It is reassigned below to switch from a poor
        // answer to a full one.
        var answer = mapOf<String, Any?>("result" to false, "app" to "")
        AppHost.messenger(main).setDartHandler("mainPage", "web") { x, r -> sent += x as Map<*, *>; r.success(answer) }
        // Runs one bridge method with a JSON argument (by default id 7 and file f) and checks
        // which action the page passed on to Dart.
        fun call(f: (String) -> Unit, action: String, arg: String = """{"id":"7","file":"f"}""") {
            f(arg)
            assertEquals(action, sent.last()["CXZentaRixPasserActionKey"])
        }
        // Function references into the bridge object. With result false and no user, each of these
        // three answers with status 9011.
        for ((f, action) in listOf(js::getUserInfo to "USER", js::navigateToLoginPage to "LOGIN", js::getXAccessToken to "TOKEN")) {
            call(f, action); assertEquals(9011, err())
        }
        // With app empty, the app info call answers with status 9002.
        call(js::getAppInfo, "APP"); assertEquals(9002, err())
        call(js::previewFile, "FILEPREVIEW"); assertEquals(9002, err())
        // The preview forwards the JavaScript's file name together with a FILEPREVIEW flag set to
        // true.
        assertEquals(listOf(true, "f"), listOf(sent.last()["FILEPREVIEW"], sent.last()["file"]))
        call(js::isDownloadedFile, "FILECHECK"); assertFalse(res().getBoolean("result"))
        // From here on, Dart answers with every field. user and app come back as JSON strings and
        // reach the JavaScript as nested objects.
        answer = mapOf("user" to """{"n":1}""", "token" to "tk", "app" to """{"v":2}""", "name" to "d.pdf", "result" to true)
        call(js::getUserInfo, "USER"); assertEquals("7", ans().getString("id"))
        assertEquals(1, res().getJSONObject("user").getInt("n"))
        call(js::navigateToLoginPage, "LOGIN"); assertEquals(1, res().getJSONObject("user").getInt("n"))
        call(js::getXAccessToken, "TOKEN"); assertEquals("tk", res().getString("token"))
        call(js::getAppInfo, "APP"); assertEquals(2, res().getJSONObject("app").getInt("v"))
        // The app JSON stays nested under app rather than merged into result. result also lists
        // the features, among them removeEventListener.
        assertFalse(res().has("v"))
        assertTrue(res().get("features").toString().contains("removeEventListener"))
        call(js::downloadFile, "FILEDOWNLOAD"); assertEquals("d.pdf", res().getString("name"))
        call(js::previewFile, "FILEPREVIEW"); assertEquals("success", ans().getString("callbackName"))
        call(js::navigateTo, "JUMP", """{"scheme":"nsc://x"}""")
        assertEquals("nsc://x", sent.last()["scheme"])
        js.getAppLanguage("{}")
        // language is the default Locale's language and country joined by an underscore, for
        // example en_US.
        assertEquals(Locale.getDefault().run { "${language}_$country" }, res().getString("language"))
        js.closeWebBrowser()
        assertTrue(a.isFinishing)
    }

    @Test
    fun navigationBarUpdatesTheTitleBar() {
        open(mapOf("url" to "https://h/p", "title" to "T"))
        // The right text from the JSON replaces the title bar's text. A click on it then answers
        // the JavaScript with callbackName clickRight and the bar's id.
        js.navigationBar("""{"id":"n","title":"N","right":{"text":"R"}}""")
        assertEquals(listOf("N", "R"), listOf(text(Ids.title), text(Ids.rightText)))
        click(Ids.rightLayout)
        assertEquals(listOf("clickRight", "n"), listOf(ans().getString("callbackName"), ans().getString("id")))
        // With the SERVICE_DETAIL template the title moves to the left text, and the right button
        // closes the page instead of answering.
        js.navigationBar("""{"title":"S","template":"SERVICE_DETAIL"}""")
        assertEquals(listOf("S", ""), listOf(text(Ids.leftText), text(Ids.title)))
        click(Ids.rightLayout)
        assertTrue(a.isFinishing)
    }

    @Test
    fun chooseImageScanAndResumeListeners() {
        open(mapOf("url" to "https://h/p"))
        js.chooseImage("{}")
        val pick = next()
        // The image picker is started for result with this code.
        assertEquals(100003, pick.requestCode)
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, pick.intent).setup().get()
        val img = File(picker.cacheDir, "p.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The picker is a Flutter page. Its Dart side answers imageResult with the file, which
        // finishes the picker with a result.
        AppHost.call(picker, "imagePickerPage", "imagePicker", "imageResult", mapOf("imageName" to "p.png", "imagePath" to img.path))
        assertTrue(picker.isFinishing)
        // Hands the picker's own result to the web page, as Android would on return.
        shadowOf(a).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // The bytes 1, 2, 3 (0x010203) encode in base64 as AQID.
        assertEquals(listOf("p.png", "AQID"), listOf(res().getString("name"), res().getString("data")))
        js.chooseImage("{}")
        result(RESULT_CANCELED, null)
        assertEquals(9021, err())
        js.scanQRCode("{}")
        // A QR scan first asks for the camera with request code 100004; the scanner is started
        // only after the grant.
        grant(100004)
        // peek leaves the start queued, so the result call below pairs with it.
        val scan = shadowOf(a).peekNextStartedActivityForResult()
        assertEquals(listOf(100004, NSCQRScanerActivity::class.java.name), listOf(scan.requestCode, scan.intent.component!!.className))
        result(RESULT_CANCELED, null)
        assertEquals(9021, err())
        val qr = Intent().putExtra("result", "qr")
        js.scanQRCode("{}"); result(RESULT_OK, qr)
        assertEquals("qr", res().getString("resultStr"))
        // While a resume listener is registered, coming back from the scanner makes the last
        // JavaScript call the listener's handle answer rather than the scan's success.
        js.addEventListener("""{"id":"L","eventName":"resume"}""")
        js.scanQRCode("{}"); result(RESULT_OK, qr)
        assertEquals(listOf("handle", "L"), listOf(ans().getString("callbackName"), ans().getString("id")))
        js.removeEventListener("""{"id":"L"}""")
        js.scanQRCode("{}"); result(RESULT_OK, qr)
        assertEquals("success", ans().getString("callbackName"))
    }

    @Test
    fun uploadAndFileInput() {
        open(mapOf("url" to "https://h/p"))
        js.upload("""{"id":"u","options":{"url":"https://up","maxSize":5}}""")
        val up = next()
        assertEquals(100005, up.requestCode)
        val picker = Robolectric.buildActivity(FilePickerActivity::class.java, up.intent).setup().get()
        fun dart(action: String, args: Map<String, Any?> = mapOf()) = AppHost.call(picker, "filePickerPage", "filePicker", action, args)
        // The picker's Dart side reads back the url and maxSize options the JavaScript gave to
        // upload.
        val options = dart("uploadOptions")
        assertEquals(listOf("https://up", 5), listOf(options["url"], options["maxSize"]))
        dart("fileResult", mapOf("uploadResult" to "success", "uploadResponse" to "ok", "fileName" to "f.txt"))
        shadowOf(a).receiveResult(up.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals(listOf("u", "f.txt", "ok"), listOf(ans().getString("id"), res().getString("name"), res().getString("result")))
        // A bare result intent holding only uploadResult maps to these statuses: success gives
        // 9001, cancel gives 9021 and failed gives 9002.
        for ((r, status) in listOf("success" to 9001, "cancel" to 9021, "failed" to 9002)) {
            js.upload("""{"options":{}}""")
            result(RESULT_OK, Intent().putExtra("uploadResult", r))
            assertEquals(status, err())
        }
        // <input type=file>
        var chosen: Array<Uri>? = null
        // A plain file input. The page asks for permission with 100001, then starts a system
        // chooser, and passes the returned data URI to the callback.
        sw.webChromeClient.onShowFileChooser(wv, ValueCallback { chosen = it }, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = WebChromeClient.FileChooserParams.MODE_OPEN; override fun getAcceptTypes() = arrayOf<String>(); override fun isCaptureEnabled() = false
            override fun getTitle() = null; override fun getFilenameHint() = null; override fun createIntent() = null
        })
        grant(100001)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).peekNextStartedActivityForResult().intent.action)
        val uri = Uri.parse("content://x/1")
        result(RESULT_OK, Intent().setData(uri))
        assertEquals(uri, chosen!!.single())
    }
}
