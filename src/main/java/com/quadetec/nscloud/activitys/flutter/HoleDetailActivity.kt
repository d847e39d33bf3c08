/*
 * Hosts the hole detail page in a Flutter screen routed at "/flutter/holedetail". providePassers
 * reads the "uid" and "id" intent extras and registers a HoleDetailHandler for that hole id, and
 * onDestroy passes the stored user id to AnalyticsTracker.clear.
 */
package com.quadetec.nscloud.activitys.flutter

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route

import app.bridge.HoleDetailHandler
import zentarix.PasserConsumer

import analytics.AnalyticsTracker

import com.quadetec.nscloud.activitys.flutter.common.NSCFlutterActivity
import page.FlutterPage

@Route(path = "/flutter/holedetail")
class HoleDetailActivity : NSCFlutterActivity() {

    /**
     * Stays 0 until providePassers runs, so onDestroy passes 0 if it never did.
     */
    private var userId: Long = 0
    private var holeId: Int = 0

    override fun getEngineType(): FlutterPage {
        return FlutterPage.holeDetailPage
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
    }

    override fun onDestroy() {
        super.onDestroy()
        AnalyticsTracker.clear(userId)
    }

    override fun providePassers(register: PasserConsumer) {
        super.providePassers(register)
        // A missing extra reads as 0. The hole id must be read before the handler is built.
        userId = intent.getLongExtra("uid", 0L)
        holeId = intent.getIntExtra("id", 0)

        register.collect(HoleDetailHandler(holeId))
    }
}
