/*
 * Entry Flutter activity that shows the main page, covers it with a splash image and reacts to
 * push redirects and shared files. onCreate adds the cover and saves the redirect_url and msg_id
 * extras. onRunningFlutter hides the cover two seconds later, and onAppReady opens the pushed page
 * once. onInit handles the launch intent and sets intentHandled, so later intents from onNewIntent
 * are handled only after that. Destroying this activity exits the application.
 */
package com.quadetec.nscloud.activitys.flutter

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import util.FileEncoder
import com.quadetec.nscloud.R
import com.quadetec.nscloud.activitys.flutter.common.NSCFlutterActivity
import com.quadetec.nscloud.application.NSCApplication
import page.FlutterPage
import app.bridge.AppBridgePasser
import app.bridge.LoginCallback
import app.bridge.PushBridge

class MainActivity : NSCFlutterActivity() ,LoginCallback {
    private lateinit var coverView : ImageView
    private var redirectUrl: String? = ""
    private var msgId: String? = ""
    /**
     * Stays false until onInit, so onNewIntent ignores intents that arrive earlier.
     */
    private var intentHandled: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Splash cover kept on top until the Flutter view is running
        coverView = ImageView(this)
        coverView.layoutParams = android.widget.FrameLayout.LayoutParams(
            android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
            android.widget.FrameLayout.LayoutParams.MATCH_PARENT
        )
        coverView.setBackgroundColor(android.graphics.Color.WHITE)
        coverView.scaleType = ImageView.ScaleType.CENTER
        coverView.setImageResource(R.drawable.splash_bg_center)
        // The cover is added to the decor view rather than the content view, so it sits above
        // whatever the content view shows.
        val decorView = window.decorView as ViewGroup
        decorView.addView(coverView)
        overridePendingTransition(0, 0)
        // If the extras Bundle is missing the value becomes null; if only the key is missing it
        // becomes an empty string, and onAppReady treats both as having no redirect.
        redirectUrl = intent.extras?.getString("redirect_url", "")
        msgId = intent.extras?.getString("msg_id", "")
    }

    override fun getExtraArgs(): Map<String, Any>? {
        return null
    }

    override fun getSubPasser(): String {
        // Passer names for this page are given as one comma-separated string.
        return "LoginPasser,UserCenterPasser,PushPasser,WebPasser,SharePasser,TrackPasser,LifecyclePasser"
    }

    override fun setOkResult() {

    }

    override fun getEngineType(): FlutterPage {
        return FlutterPage.mainPage
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
        } catch (e: IllegalStateException) {
            // Unlike the picker activities, a failed delivery is retried with null data, but this
            // activity does not close.
            super.onActivityResult(requestCode, resultCode, null)
        }
        
    }

    private fun hideCover() {
        coverView.visibility = View.GONE
    }

    override fun onInit() {
        handleIntent(intent)
        intentHandled = true
    }

    override fun onAppReady() {
        // Open the page a push notification pointed to, once
        if (redirectUrl.isNullOrEmpty() || msgId.isNullOrEmpty()) {
            return
        }
        passerList?.filterIsInstance<PushBridge>()?.firstOrNull()?.openPage(redirectUrl!!, msgId)
        // Clearing both values makes a later onAppReady return early instead of opening the same
        // page again.
        redirectUrl = ""
        msgId = ""
    }

    override fun onRunningFlutter() {
        // Hiding is delayed 2000 ms after Flutter starts running and is posted to the main looper,
        // so it runs on the UI thread.
        Handler(Looper.getMainLooper()).postDelayed({ hideCover() }, 2000)
    }

    override fun setScreenshotsAllowed(allowed: Boolean) {
        setAllowScreenshots(allowed)
        applySecureFlag()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intentHandled) {
            handleIntent(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closing the main activity also exits the whole application.
        NSCApplication.getInstance().exitApp()
    }

    private fun handleIntent(intent: Intent) {
        val action = intent.action
        val type = intent.type
        // Only VIEW or SEND intents with a MIME type are handled; for example, a SEND of image/png
        // carries no data URI, so the EXTRA_STREAM URI is used, and that URI may be null.
        if (type != null && ( Intent.ACTION_VIEW == action || Intent.ACTION_SEND == action)) {
            val data = intent.data ?: if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
            } else {
                intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
            }
            // The encoded file goes to the first AppBridgePasser only; if passerList is null or
            // none matches, the file is dropped.
            passerList?.filterIsInstance<AppBridgePasser>()?.firstOrNull()?.notifyFileReceived(
                FileEncoder.encodeFileToJSON(context, data)
            )
        }
    }

    override fun onLoginResult(userName: String?, message: String?) {

    }
}
