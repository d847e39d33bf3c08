/*
 * QR scanning screen built on CaptureActivity. It decodes only QR codes inside a central frame,
 * returns the first non-empty text under the "result" extra with RESULT_OK, and then closes. When
 * the launching intent carries a positive "uid", it reports the page closing to AnalyticsTracker.
 * A scan reports the decoded code, and a close without a scan reports null params.
 */
package com.quadetec.android.base.activitys

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar

import com.alibaba.android.arouter.facade.annotation.Route
import com.quadetec.android.base.R

import app.activity.ActivityStack
import analytics.AnalyticsTracker

import com.google.zxing.Result
import com.king.zxing.CaptureActivity
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.analyze.MultiFormatAnalyzer

import utils.StatusBarHelper

@Route(path = "/base/scaner")
class NSCQRScanerActivity : CaptureActivity() {
    private var uid: Long = 0L
    /**
     * Set once the scan path has reported to analytics, so that the finishing onPause does not
     * report the close a second time.
     */
    private var resultReturned: Boolean = false

    override fun getLayoutId(): Int {
        return R.layout.activity_qr_scanner
    }

    override fun initCameraScan() {
        super.initCameraScan()

        val options = DecodeConfig()
        // Decoding covers only a frame scaled by 0.8, not the full preview, and both offsets of 0
        // keep that frame centred.
        options.setHints(DecodeFormatManager.QR_CODE_HINTS)
            .setFullAreaScan(false)
            .setAreaRectRatio(0.8f)
            .setAreaRectVerticalOffset(0)
            .setAreaRectHorizontalOffset(0)
        this.getCameraScan().setPlayBeep(true).setVibrate(true).setAnalyzer(MultiFormatAnalyzer(options))
    }

    override fun onScanResultCallback(result: Result?): Boolean {
        // Null or empty text leaves the screen open and scanning, and true is returned in either
        // case.
        if (result != null && !TextUtils.isEmpty(result.getText())) {
            val intent = Intent()
            intent.putExtra("result", result.getText())
            setResult(Activity.RESULT_OK, intent)

            if (uid > 0L) {
                AnalyticsTracker.onPageClosed(uid, mapOf("qrCode" to result.getText()))
                AnalyticsTracker.clear(uid)
                resultReturned = true
            }

            finish()
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The default of 0 turns off all analytics here, because both reporting paths require uid
        // > 0.
        uid = intent.getLongExtra("uid", 0L);

        // set toolbar
        val toolbar = findViewById<LinearLayout>(R.id.toolbar)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        (toolbar.layoutParams as Toolbar.LayoutParams).setMargins(0, StatusBarHelper.getStatusBarHeight(this), 0, 0)

        ActivityStack.getInstance().register(this)
    }

    override fun onPause() {
        super.onPause()
        // The back button and finish without a scan both arrive here, and a plain pause does not.
        if (isFinishing) {
            if (!resultReturned && uid > 0L) {
                AnalyticsTracker.onPageClosed(uid, null)
                AnalyticsTracker.clear(uid)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().unregister(this)
    }
}
