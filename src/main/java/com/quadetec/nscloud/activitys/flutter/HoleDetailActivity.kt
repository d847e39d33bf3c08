package com.quadetec.nscloud.activitys.flutter

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route

import app.bridge.HoleDetailHandler
import app.bridge2.PluginRegistry

import nativebridge.NativeDataBridge

import flutterbase.BridgeActivity
import flutterbase.PageType

@Route(path = "/flutter/holedetail")
class HoleDetailActivity : BridgeActivity() {

    private var userId: Long = 0
    private var holeId: Int = 0

    override fun getPageType(): PageType {
        return PageType.holeDetailPage
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
    }

    override fun onDestroy() {
        super.onDestroy()
        // This also runs when no uid extra was passed, so with 0.
        NativeDataBridge.removeCallback(userId)
    }

    override fun registerPlugins(register: PluginRegistry) {
        super.registerPlugins(register)
        // Extras are read here because the handler built below needs holeId. Missing extras give
        // 0.
        userId = intent.getLongExtra("uid", 0L)
        holeId = intent.getIntExtra("id", 0)

        register.add(HoleDetailHandler(holeId))
    }
}
