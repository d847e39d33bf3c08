/*
 * Flutter activity routed at /flutter/subEngine that starts the sub-engine entrance page with the
 * "args" string list as extra passers. The last result reported through onReportResult is returned
 * as its extra arguments.
 */
package com.quadetec.nscloud.activitys.flutter

import com.alibaba.android.arouter.facade.annotation.Route
import com.quadetec.nscloud.activitys.flutter.common.NSCFlutterActivity
import page.FlutterPage
import app.bridge.SubEnginePasserInterface

@Route(path = "/flutter/subEngine")
class SubEngineActivity : NSCFlutterActivity(), SubEnginePasserInterface {
    private var resultMap: Map<String, String>? = null

    override fun getExtraArgs(): Map<String, Any>? {
        return resultMap
    }

    override fun getEngineType(): FlutterPage {
        return FlutterPage.subEngineEntrance
    }

    override fun getExtraPassers(): List<String>? {
        // Returns null when the intent carries no "args" list.
        return this.intent.getStringArrayListExtra("args")?.toList()
    }

    override fun onReportResult(result: Map<String, String>) {
        // Each report replaces the previous map instead of merging with it.
        resultMap = result
    }

}
