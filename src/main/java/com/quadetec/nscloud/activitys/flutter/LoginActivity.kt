/*
 * Flutter activity routed at /flutter/login that shows the login page and closes as soon as a
 * login result arrives. The user name and message from that result are stored and reported through
 * getExtraArgs. Extra passers tell the page whether WeChat sign-in is available.
 */
package com.quadetec.nscloud.activitys.flutter

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.quadetec.nscloud.activitys.flutter.common.NSCFlutterActivity
import com.quadetec.nscloud.application.ProcessLogic
import page.FlutterPage
import app.bridge.LoginCallback

@Route(path = "/flutter/login")
class LoginActivity : NSCFlutterActivity(), LoginCallback {
    private var userName: String? = null
    private var message: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onLoginResult(userName: String?, message: String?) {
        this.userName = userName
        this.message = message
        this.finish()
    }

    @Suppress("UNCHECKED_CAST")
    override fun getExtraArgs(): Map<String, Any>? {
        // Both keys are always present, but their values stay null until onLoginResult runs; the
        // cast does not stop that.
        return mapOf("user" to userName, "message" to message) as Map<String, Any>
    }

    override fun getEngineType(): FlutterPage {
        return FlutterPage.loginPage
    }

    override fun getExtraPassers(): List<String> {
        // WeChat sign-in is offered only when the WeChat app is installed
        val api = ProcessLogic.getWxApi()
        // The list reads as name, value pairs; a null API object counts as not installed, and
        // Apple sign-in is always reported as false.
        return if (api == null || !api.isWXAppInstalled) {
            listOf("supportWechatSign", "false", "supportAppleSign", "false")
        } else {
            listOf("supportWechatSign", "true", "supportAppleSign", "false")
        }
    }

}
