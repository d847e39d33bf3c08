/*
 * Shows one web page, loaded from a URL or from a file under flutter_assets, and serves as the
 * native end of a JavaScript bridge for that page. Requests from the page arrive through the
 * public methods, which move onto the UI thread and then either do native work or open another
 * screen. Every reply goes back to the page through __jsExecuteFinished, as the request JSON with
 * callbackName and result added. Results from the screens this activity opens come back through
 * onActivityResult, matched by request code, and every successful result also fires the page's
 * "resume" listeners. The back key and the title bar's back button both step back through web
 * history before they close the activity, and they reset the title bar on each step.
 */
package com.quadetec.nscloud.activitys.local.webview

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import androidx.databinding.DataBindingUtil

import utils.StatusBarHelper

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.quadetec.android.base.activitys.NSCBaseActivity
import com.quadetec.android.base.bean.OptionsBean
import com.quadetec.android.base.bean.TitleBean
import com.quadetec.android.base.bean.WebErrorBean
import com.quadetec.android.base.bean.WebListenBean
import com.quadetec.android.base.bean.WebListenRemoveBean
import com.quadetec.android.base.view.TitlebarView
import com.quadetec.nscloud.R
import com.quadetec.nscloud.databinding.ActivityWebviewLayoutBinding

import app.bridge.WebAction
import app.bridge.WebBridge

import app.share.FileShare
import app.share.MainActivityHolder
import app.share.QrScanner

import analytics.AnalyticsTracker

import pub.devrel.easypermissions.EasyPermissions

import chooser.FileChooser

import org.json.JSONObject

/**
 * The activity is opened by this route path. onCreate finishes it unless the url or assetKey extra
 * is set.
 */
@Route(path = "/local/webview")
class NSCWebViewActivity : NSCBaseActivity(), EasyPermissions.PermissionCallbacks {
    private var binding: ActivityWebviewLayoutBinding? = null
    private var webView: WebView? = null
    private var container: RelativeLayout? = null
    private var titlebar: TitlebarView? = null
    /**
     * Set only by openImagePicker. A 100003 result reads it, so openImagePicker must run before
     * that result arrives.
     */
    private lateinit var imageInterface: ChooseImageCallback
    /**
     * Set only by setScanInterface. A 100004 result reads it, so setScanInterface must run before
     * that result arrives.
     */
    private lateinit var scanInterface: ScanQrCodeCallback
    private var url: String? = null
    private var assetKey: String? = null
    private var title: String? = null
    /**
     * Read from the "zoom" extra. It controls both zoom support and the built-in zoom controls,
     * but the on-screen zoom buttons always stay hidden.
     */
    private var zoomEnabled = false
    /**
     * Read from the "uid" extra, with 0 as the default. Analytics are reported on close only when
     * this value is positive.
     */
    private var uid = 0L
    /**
     * Path from the "originalFile" extra. When it is non-empty, the right title button shows a
     * share icon and shares this file. Other classes can read it, but only this class can set it.
     */
    var originalFile: String? = null
        private set
    /**
     * onReceivedError sets this flag. onPageStarted and a reload clear it. onPageFinished reads it
     * to decide whether the page or the error container is shown.
     */
    private var pageError = false
    /**
     * Makes repeated taps on the reload button do nothing until onPageFinished clears this flag.
     */
    private var reloading = false
    private val fileChooser = FileChooser()
    /**
     * Holds the request JSON from openFilePicker until the upload screen returns. sendUploadResult
     * uses it as the base of its reply. A second openFilePicker call before that return overwrites
     * the first request.
     */
    private var pendingJson = ""
    // Event listeners registered by the page: listener id -> event name
    private val listeners = linkedMapOf<String?, String?>()

    /**
     * Builds the reply to the page's upload request from the extras of the upload screen.
     * "success" with both a response and a file name gives callbackName success and a nested
     * result such as {name:"a.pdf", result:"<response>"}. "success" with either value empty gives
     * PARAM_ERROR. "cancel" gives USER_CANCEL_ACTION. Any other value, including null, gives
     * EXCUTE_ERROR. Error results are put as Gson JSON strings, so the page receives them as
     * string values, while a success result is a nested object.
     */
    private fun sendUploadResult(uploadResult: String?, uploadResponse: String?, uploadFileName: String?) {
        val json = JSONObject(pendingJson)
        when (uploadResult) {
            "success" -> if (!TextUtils.isEmpty(uploadResponse) && !TextUtils.isEmpty(uploadFileName)) {
                json.put("callbackName", "success")
                json.put(
                    "result", JSONObject().apply {
                        put("name", uploadFileName)
                        put("result", uploadResponse)
                    }
                )
            } else {
                json.put("callbackName", "error")
                json.put(
                    "result", Gson().toJson(
                        WebErrorBean().apply {
                            message = "参数错误"
                            status = JsBridge.PARAM_ERROR
                        }
                    )
                )
            }
            "cancel" -> {
                json.put("callbackName", "error")
                json.put(
                    "result", Gson().toJson(
                        WebErrorBean().apply {
                            message = "用户取消"
                            status = JsBridge.USER_CANCEL_ACTION
                        }
                    )
                )
            }
            else -> {
                json.put("callbackName", "error")
                json.put(
                    "result", Gson().toJson(
                        WebErrorBean().apply {
                            message = "上传失败"
                            status = JsBridge.EXCUTE_ERROR
                        }
                    )
                )
            }
        }
        // Every reply in this class goes through this single page function. runJavascript moves
        // the call onto the UI thread.
        runJavascript("javascript:__jsExecuteFinished($json)")
    }

    /**
     * Sends one "handle" callback for each registered listener whose event name is "resume",
     * carrying that listener's id. The linked map keeps these calls in registration order.
     * Listeners for any other event name are skipped.
     */
    private fun dispatchResumeEvents() {
        listeners.forEach { (id, eventName) ->
            if ("resume" == eventName) {
                val json = JSONObject()
                json.put("id", id)
                json.put("eventName", "resume")
                json.put("callbackName", "handle")
                runJavascript("javascript:__jsExecuteFinished($json)")
            }
        }
    }

    /**
     * Applies a title bar configuration sent by the page, using one of two layouts. With the
     * SERVICE_DETAIL template, the title goes into the left text, the center title is cleared, and
     * the service background and icons are shown. In that layout the back click does nothing and
     * the right icon closes the activity. Any other template gets a back arrow and a centered
     * title, and shows a right button only when bean.right exists.
     */
    private fun applyTitleBar(bean: TitleBean, activity: NSCWebViewActivity) {
        titlebar?.run {
            if (bean.template != null && "SERVICE_DETAIL" == bean.template) {
                if (!TextUtils.isEmpty(bean.title)) {
                    titlebar?.setLeftText(bean.title)
                } else {
                    setLeftText("")
                }
                setTitle("")
                setTitleBarBg(R.drawable.service_title_bg)
                setLeftDrawable(R.drawable.web_service_icon)
                setRightDrawable(R.drawable.web_service_exit_icon)
                setLeftDrawableVisible(true)
                setRightDrawableVisible(true)
                setOnViewClick(
                    object : TitlebarView.ViewClickListener {
                        override fun onBackClick() = Unit

                        override fun onRightClick() {
                            activity.finish()
                        }
                    }
                )
            } else {
                setLeftDrawable(R.drawable.left_arrow_dark)
                if (!TextUtils.isEmpty(bean.title)) {
                    setTitle(bean.title)
                } else {
                    setTitle("")
                }
                setLeftText("")
                setTitleBarBg(0)
                if (bean.right != null) {
                    val right = bean.right
                    if (!TextUtils.isEmpty(right.text)) {
                        setRightText(right.text)
                    } else {
                        setRightText("")
                    }
                    // An icon URL is applied only while the activity is neither destroyed nor
                    // finishing. Otherwise the right URL is cleared.
                    if (!TextUtils.isEmpty(right.icon) && !activity.isDestroyed && !activity.isFinishing) {
                        setRightUrl(right.icon)
                    } else {
                        setRightUrl("")
                    }
                    setOnViewClick(
                        object : TitlebarView.ViewClickListener {
                            override fun onBackClick() {
                                // The bar is reset before goBack, so the previous page starts with
                                // the default bar and not the configuration set by the page being
                                // left.
                                if (activity.webView!!.canGoBack()) {
                                    activity.resetTitleBar()
                                    activity.webView!!.goBack()
                                } else activity.finish()
                            }

                            override fun onRightClick() {
                                // The click is reported as clickRight with the bean id, and only
                                // when the button has an icon or text. A right object with neither
                                // produces no callback.
                                if (bean.right != null && (!TextUtils.isEmpty(bean.right.icon) || !TextUtils.isEmpty(bean.right.text))) {
                                    val json = JSONObject()
                                    json.put("id", bean.id)
                                    json.put("callbackName", "clickRight")
                                    activity.runJavascript("javascript:__jsExecuteFinished($json)")
                                }
                            }
                        }
                    )
                } else {
                    setRightText("")
                    setRightUrl("")
                    setOnViewClick(
                        object : TitlebarView.ViewClickListener {
                            override fun onBackClick() {
                                if (activity.webView!!.canGoBack()) {
                                    activity.resetTitleBar()
                                    activity.webView!!.goBack()
                                } else {
                                    activity.finish()
                                }
                            }

                            override fun onRightClick() = Unit
                        }
                    )
                }
                // isShowBackBtn is honored only in the non-service layout. The service layout
                // always shows its left drawable.
                setLeftDrawableVisible(bean.isShowBackBtn)
            }
        }
    }

    /**
     * Passes null as the callback, so the value the script returns is discarded. It calls WebView
     * directly, so callers must already be on the UI thread, which runJavascript ensures.
     */
    private fun evaluateJs(webActivity: NSCWebViewActivity, script: String) {
        webActivity.webView?.evaluateJavascript(script, null)
    }

    /**
     * Hands the action to the first WebBridge in the current main activity's passerList. If there
     * is no main activity or no bridge, the page gets no reply. The bridge's callback map is
     * turned into a reply according to the action. Actions not matched below, such as JUMP, never
     * get a reply.
     */
    private fun invokeAction(webActivity: NSCWebViewActivity, action: WebAction, jsonString: String) {
        val params = webActivity.buildActionParams(action, jsonString)
        val webBridge = MainActivityHolder.currentMainActivity()?.passerList?.filterIsInstance<WebBridge>()?.firstOrNull()
        if (webBridge != null) {
            webBridge.callWeb(action, params) { callbackMap ->
                when (action) {
                    WebAction.APP -> {
                        // The "app" value is a JSON string. An empty string means the lookup
                        // failed. Otherwise the string is parsed into a nested object and placed
                        // next to the features list.
                        val app = callbackMap?.get("app") as String
                        val json = JSONObject(jsonString)
                        if ("" == app) {
                            json.put("callbackName", "error")
                            json.put(
                                "result", Gson().toJson(
                                    WebErrorBean().apply {
                                        message = "信息获取失败"
                                        status = JsBridge.EXCUTE_ERROR
                                    }
                                )
                            )
                        } else {
                            json.put("callbackName", "success")
                            val resultJson = JSONObject()
                            resultJson.put("app", JSONObject(app))
                            // The features list is fixed in code. It is not built from what the
                            // bridge reports.
                            resultJson.put(
                                "features",
                                listOf(
                                    "getUserInfo",
                                    "getAppInfo",
                                    "getXAccessToken",
                                    "chooseImage",
                                    "navigateToLoginPage",
                                    "scanQRCode",
                                    "getAppLanguage",
                                    "navigationBar",
                                    "closeWebBrowser",
                                    "navigateTo",
                                    "isDownloadedFile",
                                    "downloadFile",
                                    "previewFile",
                                    "upload",
                                    "addEventListener",
                                    "removeEventListener"
                                )
                            )
                            json.put("result", resultJson)
                        }
                        webActivity.runJavascript("javascript:__jsExecuteFinished($json)")
                    }

                    WebAction.TOKEN -> {
                        val token = callbackMap?.get("token")
                        val json = JSONObject(jsonString)
                        val resultJson = JSONObject()
                        // A null or empty token is reported as USER_NOT_LOGIN. Otherwise the token
                        // is sent as result.token.
                        if (token == null || "" == token) {
                            json.put("callbackName", "error")
                            json.put(
                                "result", Gson().toJson(
                                    WebErrorBean().apply {
                                        message = "用户未登录"
                                        status = JsBridge.USER_NOT_LOGIN
                                    }
                                )
                            )
                        } else {
                            json.put("callbackName", "success")
                            resultJson.put("token", token)
                            json.put("result", resultJson)
                        }
                        webActivity.runJavascript("javascript:__jsExecuteFinished($json)")
                    }
                    // Both file actions always reply success. Whether the file exists is carried
                    // in result.result. For example, name "a.pdf" gives {result:true,
                    // name:"a.pdf"}, and a null or empty name gives {result:false}.
                    WebAction.FILECHECK, WebAction.FILEDOWNLOAD -> {
                        val name = callbackMap?.get("name") as String?
                        val json = JSONObject(jsonString)
                        json.put("callbackName", "success")
                        val resultJson = JSONObject()
                        if (TextUtils.isEmpty(name)) {
                            resultJson.put("result", false)
                        } else {
                            resultJson.put("result", true)
                            resultJson.put("name", name)
                        }
                        json.put("result", resultJson)
                        webActivity.runJavascript("javascript:__jsExecuteFinished($json)")
                    }

                    // A false result is reported as an error with status 9002. A true result
                    // replies success with no result field.
                    WebAction.FILEPREVIEW -> {
                        val result = callbackMap?.get("result") as Boolean
                        val json = JSONObject(jsonString)
                        if (result) {
                            json.put("callbackName", "success")
                        } else {
                            json.put("callbackName", "error")
                            json.put("result", Gson().toJson(WebErrorBean().apply {
                                message = "用户取消操作"
                                status = 9002
                            }
                            ))
                        }
                        webActivity.runJavascript("javascript:__jsExecuteFinished($json)")
                    }
                    // LOGIN and USER share one reply format. The user JSON string is parsed into a
                    // nested object under result.user, and a null or empty value means the user is
                    // not logged in.
                    WebAction.LOGIN, WebAction.USER -> {
                        val user = callbackMap?.get("user")
                        val json = JSONObject(jsonString)
                        val resultJson = JSONObject()
                        if (user == null || "" == user) {
                            json.put("callbackName", "error")
                            json.put(
                                "result", Gson().toJson(
                                    WebErrorBean().apply {
                                        message = "用户未登录"
                                        status = JsBridge.USER_NOT_LOGIN
                                    }
                                )
                            )
                        } else {
                            json.put("callbackName", "success")
                            resultJson.put("user", JSONObject(user as String))
                            json.put("result", resultJson)
                        }
                        webActivity.runJavascript("javascript:__jsExecuteFinished($json)")
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Builds the parameters sent to the bridge. JUMP passes the raw request string as "scheme".
     * The three file actions parse the request, read its "file" field, and produce a map keyed by
     * action.toString(). For example, {"file":"a.pdf"} gives {action.toString(): true, "file":
     * "a.pdf"}, and a missing file becomes "". All other actions get null.
     */
    private fun buildActionParams(action: WebAction, jsonString: String): Map<String, Any?>? {
        return when (action) {
            WebAction.JUMP -> mapOf("scheme" to jsonString)
            WebAction.FILECHECK, WebAction.FILEDOWNLOAD,WebAction.FILEPREVIEW -> {
                val data = Gson().fromJson(jsonString, HashMap::class.java)
                val file = data["file"] as String?
                mapOf(
                    action.toString() to true,
                    "file" to (if (TextUtils.isEmpty(file)) "" else file)
                )
            }
            else -> null
        }
    }

    /**
     * Clears pageError before reloading, so the next onPageFinished shows the web view unless a
     * new error is reported.
     */
    private fun onReloadClick(webActivity: NSCWebViewActivity, view: View) {
        if (!webActivity.reloading) {
            webActivity.reloading = true
            webActivity.pageError = false
            webActivity.webView?.reload()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // Pages opened with final=1 keep navigation from leaving the loaded page
        val final = !TextUtils.isEmpty(url) && intent.getStringExtra("final") == "1"
        // final is computed once, when the client is created. It can be true only when a url was
        // given, so pages loaded from flutter_assets are never restricted this way.
        webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Decides whether the web view or the error container is visible. An error is also
                // reported to the bridge as PAGEERROR with the URL, and the bridge's callback is
                // ignored.
                if (pageError) {
                    webView?.run { visibility = View.GONE }
                    container?.run { visibility = View.VISIBLE }
                    val webBridge = MainActivityHolder.currentMainActivity()?.passerList?.filterIsInstance<WebBridge>()?.firstOrNull()
                    webBridge?.callWeb(WebAction.PAGEERROR, mapOf("url" to url)) { }
                } else {
                    webView?.run { visibility = View.VISIBLE }
                    container?.run { visibility = View.GONE }
                }
                reloading = false
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Clearing the flag at the start of each load keeps an error from an earlier load
                // from hiding a good page.
                pageError = false
                super.onPageStarted(view, url, favicon)
            }

            // This overload is also called when a subresource fails, so any failed request during
            // a load switches the screen to the error container.
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                pageError = true
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Every SSL error cancels the request, so a page with a certificate problem does
                // not load.
                handler?.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // Returning true stops the WebView from following the navigation, which keeps
                // final pages in place. Returning false lets navigation proceed normally. Direct
                // loadUrl calls do not pass through this method.
                return final
            }
        }
        webView!!.settings.run {
            javaScriptEnabled = true
        }
        // The bridge is exposed to the page as window.__nscloudAndroidApp. It is added after
        // JavaScript is enabled and before the first load, so the first page can already reach it.
        webView?.run { addJavascriptInterface(JsBridge(this@NSCWebViewActivity), "__nscloudAndroidApp") }
        webView!!.settings.run {
            cacheMode = WebSettings.LOAD_DEFAULT
            setSupportZoom(zoomEnabled)
            builtInZoomControls = zoomEnabled
            displayZoomControls = false
            blockNetworkImage = false
            loadsImagesAutomatically = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                safeBrowsingEnabled = true
            }
            javaScriptCanOpenWindowsAutomatically = true
            domStorageEnabled = true
            setSupportMultipleWindows(true)
            useWideViewPort = true
            loadWithOverviewMode = true
            allowFileAccess = true
            setGeolocationEnabled(true)
        }
        webView?.run { fitsSystemWindows = true }
        webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // The chooser asks for permissions through requestFilePermissions. The outcome comes back
        // through onPermissionsGranted or onPermissionsDenied with code 100001.
        fileChooser.attachTo(webView, this) { callback, activity -> this.requestFilePermissions(callback, activity) }
        if (!TextUtils.isEmpty(url)) {
            webView?.loadUrl(url!!)
        }
        // When both url and assetKey are set, the asset load is issued second and replaces the URL
        // load.
        if (!TextUtils.isEmpty(assetKey)) {
            webView?.loadUrl("file:///android_asset/flutter_assets/$assetKey")
        }
        webView?.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, message: Message): Boolean {
                val newWebView = WebView(view.context)
                // The new window is never shown: its first page loads in this web view instead.
                newWebView.webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(newView: WebView, request: WebResourceRequest): Boolean {
                        view.loadUrl(request.url.toString())
                        return true
                    }
                }
                (message.obj as WebView.WebViewTransport).setWebView(newWebView)
                message.sendToTarget()
                return true
            }

            // File input requests from the page are delegated to FileChooser. Its results come
            // back through onActivityResult under FileChooser.REQUEST_CODE.
            override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams) =
                fileChooser.onShowFileChooser(view, callback, params)
        }
    }

    /**
     * Requests storage and camera access with code 100001. EasyPermissions shows the message text
     * as the rationale when it applies, and reports the outcome through
     * onRequestPermissionsResult.
     */
    private fun requestFilePermissions(callback: ValueCallback<*>, activity: Activity) {
        EasyPermissions.requestPermissions(
            this, "App需要文件读取,拍摄权限", 100001, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
        )
    }

    private fun bindReloadButton() {
        binding?.run {
            // A tap on the reload button goes through onReloadClick, which ignores taps while a
            // reload is running.
            reloadButton?.setOnClickListener { onReloadClick(this@NSCWebViewActivity, it) }
        }
    }

    /**
     * Restores the default bar: a back arrow, an empty title, no right button, and a back handler
     * that steps back through web history. It runs before every goBack, so a configuration set by
     * the page being left does not carry over to the previous page. It also replaces the share
     * handler set in onCreate.
     */
    fun resetTitleBar() {
        titlebar?.run {
            setLeftDrawable(R.drawable.left_arrow_dark)
            setTitle("")
            setLeftText("")
            setTitleBarBg(0)
            setRightText("")
            setRightUrl("")
            setOnViewClick(
                object : TitlebarView.ViewClickListener {
                    override fun onBackClick() {
                        if (webView!!.canGoBack()) {
                            resetTitleBar()
                            webView!!.goBack()
                        } else finish()
                    }

                    override fun onRightClick() = Unit
                }
            )
            setLeftDrawableVisible(true)
            setRightDrawableVisible(false)
        }
    }

    /**
     * The extras are read before setupWebView because setupWebView uses url, assetKey and
     * zoomEnabled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        uid = intent.getLongExtra("uid", 0)
        url = intent.getStringExtra("url")
        title = intent.getStringExtra("title")
        assetKey = intent.getStringExtra("assetKey")
        originalFile = intent.getStringExtra("originalFile")
        zoomEnabled = intent.getBooleanExtra("zoom", false)
        // finish() only schedules closing the activity, so the rest of onCreate still runs,
        // inflating the layout and setting up the WebView.
        if (TextUtils.isEmpty(url) && TextUtils.isEmpty(assetKey)) finish()
        binding = DataBindingUtil.setContentView(this, R.layout.activity_webview_layout)
        webView = binding?.webView
        container = binding?.container
        titlebar = binding?.titlebar
        titlebar?.setStatusBar(StatusBarHelper.getStatusBarHeight(this))
        if (!TextUtils.isEmpty(title)) {
            titlebar?.setTitle(title)
        }
        bindReloadButton()
        setupWebView()
        // Any exception from FlutterWarmup is logged and ignored, so the page still opens.
        try {
            FlutterWarmup(this)
        } catch (t: Exception) {
            Log.e("NSCWebViewActivity", t.toString())
        }
        if (!TextUtils.isEmpty(originalFile)) {
            titlebar?.run {
                setRightDrawableVisible(true)
                setRightDrawable(R.drawable.share_icon)
            }
        }
        // Replaces the handler from earlier setup so that the right button shares originalFile.
        // Any later call to updateTitleBar or resetTitleBar replaces this handler, and the share
        // action is then no longer reachable from the right button.
        titlebar?.setOnViewClick(
            object : TitlebarView.ViewClickListener {
                override fun onBackClick() {
                    if (webView!!.canGoBack()) {
                        resetTitleBar()
                        webView!!.goBack()
                    } else {
                        finish()
                    }
                }

                override fun onRightClick() {
                    if (!TextUtils.isEmpty(originalFile)) {
                        FileShare.shareFile(this@NSCWebViewActivity, originalFile!!)
                    }
                }
            }
        )
    }

    /**
     * Must be called before a scan result (100004) arrives, because onActivityResult reads
     * scanInterface without checking it.
     */
    fun setScanInterface(callback: ScanQrCodeCallback) {
        scanInterface = callback
    }

    /**
     * Methods on a JavascriptInterface object are called on a background thread, so the views are
     * updated through runOnUiThread.
     */
    fun updateTitleBar(bean: TitleBean) {
        runOnUiThread {
            applyTitleBar(bean, this)
        }
    }

    /**
     * Code 100001 resumes the pending file chooser, and 100004 starts a QR scan. A denied 100004
     * leads to no action.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            100001 -> fileChooser.onPermissionsGranted()
            100004 -> QrScanner.instance.startScan(this)
        }
    }

    /**
     * Records an event name under the listener id. Registering the same id again overwrites its
     * event name. Parse failures are ignored and the page gets no reply.
     */
    fun addWebListener(jsonString: String) {
        val gson = Gson()
        try {
            val bean = gson.fromJson(jsonString, WebListenBean::class.java)
            listeners[bean.id] = bean.eventName
        } catch (_: Exception) {
        }
    }

    /**
     * Does nothing before the WebView exists. Otherwise it posts the script to the UI thread,
     * because WebView must be called from that thread.
     */
    fun runJavascript(script: String) {
        if (webView != null) {
            runOnUiThread {
                evaluateJs(this, script)
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        when (requestCode) {
            100001 -> fileChooser.onPermissionsDenied()
        }
    }

    /**
     * RESULT_OK results are routed by request code and then fire the resume listeners.
     * RESULT_CANCELED results notify the waiting callback. An upload (100005) is answered only
     * under RESULT_OK, where a cancel is reported through the "uploadResult" extra.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100003 -> if (data != null) {
                    // The !! operators require the picker screen to return both the imageName and
                    // the imagePath extras.
                    imageInterface.onSuccess(
                        data.getStringExtra("imageName")!!,
                        data.getStringExtra("imagePath")!!
                    )
                }

                100004 -> if (data != null) {
                    scanInterface.onSuccess(data.getStringExtra("result")!!)
                }

                // FileChooser gets both OK and canceled results, so its pending callback is
                // finished either way.
                FileChooser.REQUEST_CODE -> fileChooser.onActivityResult(requestCode, resultCode, data)

                100005 -> sendUploadResult(
                    data?.getStringExtra("uploadResult"),
                    data?.getStringExtra("uploadResponse"),
                    data?.getStringExtra("uploadFileName")
                )
            }
            // Runs after every OK result, including results whose request code is not handled
            // above.
            dispatchResumeEvents()
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            when (requestCode) {
                100003 -> imageInterface.onCancel()
                100004 -> scanInterface.onCancel()
                FileChooser.REQUEST_CODE -> fileChooser.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Handles the back key the same way as the title bar's back button and consumes it. Other keys
     * return false so the system can handle them.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView!!.canGoBack()) {
                resetTitleBar()
                webView!!.goBack()
            } else finish()
            return true
        } else return false
    }

    override fun onPause() {
        super.onPause()
        // isFinishing separates closing from going into the background, so a page that is only in
        // the background is not reported as closed.
        if (isFinishing) {
            if (uid > 0) {
                AnalyticsTracker.onPageClosed(uid, null)
                AnalyticsTracker.clear(uid)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Bridge calls arrive on a background thread. The action is handled on the UI thread because
     * the reply evaluates JavaScript.
     */
    fun dispatchAction(jsonString: String, action: WebAction) {
        runOnUiThread {
            invokeAction(this, action, jsonString)
        }
    }

    /**
     * Stores the request so that sendUploadResult can answer it when code 100005 returns. The
     * picker options are passed as a serializable extra.
     */
    fun openFilePicker(bean: OptionsBean, jsonString: String) {
        pendingJson = jsonString
        ARouter.getInstance().build("/flutter/file")
            .withSerializable("options", bean)
            .navigation(this, 100005)
    }

    /**
     * Keeps the callback until code 100003 returns. A successful return supplies imageName and
     * imagePath, and a canceled return calls onCancel.
     */
    fun openImagePicker(callback: ChooseImageCallback) {
        imageInterface = callback
        ARouter.getInstance().build("/flutter/image").navigation(this,100003)
    }

    /**
     * Removes the listener by id and echoes the original request JSON back unchanged, with no
     * callbackName added. The echo is sent even when the id was not registered. Parse failures
     * produce no reply.
     */
    fun removeWebListener(jsonString: String) {
        val gson = Gson()
        try {
            val bean = gson.fromJson(jsonString, WebListenRemoveBean::class.java)
            listeners.remove(bean.id)
            runJavascript("javascript:__jsExecuteFinished(${JSONObject(jsonString)})")
        } catch (_: Exception) {
        }
    }
}
