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

import manager.ActivityRegistry
import manager.AnalyticsTracker

import q4.n_2

import utils.StatusBarHelper

@Route(path = "/base/scaner")
class NSCQRScanerActivity : s5.d_2() {
    private var uid: Long = 0L
    private var resultReturned: Boolean = false

    override fun Y(): Int {
        return R.layout.activity_qr_scanner
    }

    override fun b0() {
        super.b0()

        val options = s5.e_2()
        options.p(s5.f_2.c)
            .o(false)
            .m(0.8f)
            .n(0)
            .l(0)
        this.W().i(true).g(true).f(t5.d_2(options))
    }

    override fun m(n: n_2?): Boolean {
        if (n != null && !TextUtils.isEmpty(n.f())) {
            val intent = Intent()
            intent.putExtra("result", n.f())
            setResult(Activity.RESULT_OK, intent)

            // A uid of zero means nothing is tracked. The flag stops onPause from reporting a
            // second time.
            if (uid > 0L) {
                AnalyticsTracker.report(uid, mapOf("qrCode" to n.f()))
                AnalyticsTracker.remove(uid)
                resultReturned = true
            }

            finish()
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra gives zero, which disables reporting.
        uid = intent.getLongExtra("uid", 0L);

        // set toolbar
        val toolbar = findViewById<LinearLayout>(R.id.toolbar)
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        (toolbar.layoutParams as Toolbar.LayoutParams).setMargins(0, StatusBarHelper.getStatusBarHeight(this), 0, 0)

        ActivityRegistry.instance.register(this)
    }

    override fun onPause() {
        super.onPause()
        // Cleanup runs only when finishing. If the activity closes without a scan result, a null
        // report is sent once.
        if (isFinishing) {
            if (!resultReturned && uid > 0L) {
                AnalyticsTracker.report(uid, null)
                AnalyticsTracker.remove(uid)
            }
            ActivityRegistry.instance.unregister(this)
        }
    }
}
