/*
 * Sends WeChat login and share requests through the WeChat open SDK, one login and one share at a
 * time. Each start method checks that WeChat is installed and that no request of its kind is
 * pending, stores the callback, sends the request and arms a Timer. The response methods clear the
 * busy flag, cancel the timer and pass the result on. A login with no answer in time reports
 * timeout, while a share with no answer reports success after five seconds.
 */
package com.quadetec.nscloud.manager

import android.graphics.BitmapFactory
import android.text.TextUtils

import com.quadetec.nscloud.R
import com.quadetec.nscloud.application.NSCApplication
import com.quadetec.nscloud.application.ProcessLogic
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

import java.util.Timer
import java.util.TimerTask
import java.util.UUID

object WXSDKManager {

    private var timer: Timer? = null

    private var timerTask: TimerTask? = null

    private var shareTimer: Timer? = null

    private var shareTimerTask: TimerTask? = null

    /**
     * Transaction id of the pending login, matched against each reply; null after a timeout.
     */
    private var wxTransaction: String? = ""

    private var wxLoginCallBack: WXLoginCallBack? = null

    private var wxShareCallBack: WXShareCallBack? = null

    fun startToWx(callBack: WXLoginCallBack, timeWhenWaitingResult: Long) {
        val wxApi = ProcessLogic.getWxApi()
        if (wxApi == null || !wxApi.isWXAppInstalled) {
            callBack.loginState(WXLoginState.wechatNotInstall, null, null, null)
            return
        } else {
            // A second caller gets busy, and the pending login's callback and timer stay as they
            // are.
            if (isLogging) {
                callBack.loginState(WXLoginState.busy, null, null, null)
                return
            } else {
                isLogging = true
                wxLoginCallBack = callBack
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact"
                // A fresh random id per login lets responseWxLoginState tell this request's reply
                // from an older one.
                val trans = UUID.randomUUID().toString()
                wxTransaction = trans
                req.state = "wechat_sdk_example"
                req.transaction = trans
                // Armed before sending, so the wait covers the whole round trip; the wait is in
                // milliseconds, as Timer.schedule takes.
                startTimer(callBack, timeWhenWaitingResult)
                ProcessLogic.getWxApi()?.sendReq(req)
            }
        }
    }

    private fun startTimer(callBack: WXLoginCallBack, timeWhenWaitingResult: Long) {
        timer = Timer()
        // Runs on the Timer's background thread. It ends the timer's thread and clears the
        // callback, so a later reply reaches nobody.
        timerTask = object : TimerTask() {
            override fun run() {
                cancelTimer()
                isLogging = false
                wxTransaction = null
                wxLoginCallBack = null
                callBack.loginState(WXLoginState.timeout, null, null, null)
            }
        }
        timer?.schedule(timerTask, timeWhenWaitingResult)
    }

    /**
     * A cancelled Timer cannot be scheduled again, so each request builds a new one.
     */
    private fun cancelTimer() {
        timer?.cancel()
        timer = null
        timerTask = null
    }

    fun responseWxLoginState(
        state: WXLoginState?,
        code: String?,
        country: String?,
        lang: String?,
        transaction: String?
    ) {
        isLogging = false
        cancelTimer()
        // A mismatched transaction is reported as timeout, still passing the code; after a timeout
        // the callback is already null, so nothing is called.
        if (wxTransaction == transaction) {
            wxLoginCallBack?.loginState(state, code, country, lang)
        } else {
            wxLoginCallBack?.loginState(WXLoginState.timeout, code, country, lang)
        }
    }

    /**
     * Shorthand for replies carrying only a state; code, country and language go through as null.
     */
    fun responseWxLoginState(state: WXLoginState?, transaction: String?) {
        responseWxLoginState(state, null, null, null, transaction)
    }

    var isLogging = false

    var isSharing = false

    fun startToShare(
        callBack: WXShareCallBack,
        title: String?,
        des: String?,
        url: String?,
        type: Boolean
    ) {
        var wxApi = ProcessLogic.getWxApi()
        if (wxApi == null || !wxApi.isWXAppInstalled) {
            callBack.shareState(WXShareState.wechatNotInstall)
            return
        } else {
            if (isSharing) {
                callBack.shareState(WXShareState.busy)
                return
            } else {
                // Title, description and url must all be non-empty, otherwise wrongParams is
                // reported and the busy flag stays clear.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(des) && !TextUtils.isEmpty(url)) {
                    isSharing = true
                    wxShareCallBack = callBack
                    val webpage = WXWebpageObject()
                    webpage.webpageUrl = url
                    val msg = WXMediaMessage(webpage)
                    msg.title = title
                    msg.description = des
                    msg.setThumbImage(
                        BitmapFactory.decodeResource(
                            NSCApplication.getInstance().resources,
                            R.drawable.ic_launcher_share
                        )
                    )

                    val req = SendMessageToWX.Req()
                    req.message = msg
                    // true posts to the Timeline scene, false to a chat session.
                    if (type) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneSession
                    }
                    ProcessLogic.getWxApi()?.sendReq(req)

                    // Started after sendReq; without a response within five seconds the share
                    // counts as success.
                    startShareTimer(callBack)
                } else {
                    callBack.shareState(WXShareState.wrongParams)
                }
            }
        }
    }

    private fun startShareTimer(callBack: WXShareCallBack) {
        shareTimer = Timer()
        shareTimerTask = object : TimerTask() {
            override fun run() {
                // Runs on the Timer's thread, ends it and frees the busy flag for the next share.
                cancelShareTimer()
                isSharing = false
                wxShareCallBack = null
                callBack.shareState(WXShareState.success)
            }
        }
        shareTimer?.schedule(shareTimerTask, 5 * 1000)
    }

    private fun cancelShareTimer() {
        shareTimer?.cancel()
        shareTimer = null
        shareTimerTask = null
    }

    /**
     * If the share timer already fired, the callback is null here and only the flag and timer are
     * reset.
     */
    fun responseWxShareState(state: WXShareState?) {
        isSharing = false
        cancelShareTimer()
        wxShareCallBack?.shareState(state)
    }
}
