/*
 * Receives push-SDK callbacks and relays them on the main thread to the current main activity's
 * PushBridge or AppBridgePasser. Alias results may clear the alias and then signal the bridge's
 * push listener. Arriving notifications refresh the message count, and tag results with one fixed
 * sequence trigger build-mode tags. Opening a notification parses its extras as a PushBean. If
 * there is a redirect, it either launches MainActivity with the redirect in the intent or, when
 * the app already has a task, asks the bridge to open the page directly.
 */
package com.quadetec.nscloud.jpush

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import app.bridge.AppBridgePasser
import app.bridge.PushBridge
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.google.gson.Gson
import com.quadetec.android.base.bean.PushBean
import com.quadetec.nscloud.activitys.flutter.MainActivity
import app.share.MainActivityHolder
import util.ThreadUtils

class PushMessageReceiver : JPushMessageReceiver() {

    private val tag = "PushMessageReceiver"

    // True if one of the app's tasks has an activity of this package at its root.
    private fun isAppForeground(context: Context): Boolean {
        // If the cast fails, the app counts as being in the background.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        activityManager?.appTasks?.let {
            if (it.isEmpty()) {
                return false
            }
            it.forEach { task ->
                val packageName = task.taskInfo?.baseActivity?.packageName
                if (packageName == "com.quadetec.nscloud") {
                    return true
                }
            }
        }
        return false
    }

    override fun onAliasOperatorResult(context: Context?, message: JPushMessage?) {
        super.onAliasOperatorResult(context, message)
        val errorCode = message?.errorCode
        if (errorCode != null) {
            with(ThreadUtils) {
                mainThread {
                    // Only this error code clears the alias. The completion callback below runs
                    // for every result, including a null message.
                    if (errorCode == 6027) {
                        MainActivityHolder.currentMainActivity()?.let {
                            it.passerList?.filterIsInstance<PushBridge>()?.firstOrNull()?.clearAlias()
                        }
                    }
                }
            }
        }
        with(ThreadUtils) {
            mainThread {
                MainActivityHolder.currentMainActivity()?.let {
                    it.passerList?.filterIsInstance<PushBridge>()?.firstOrNull()?.pushListener?.onComplete()
                }
            }
        }
    }

    override fun onMessage(context: Context, customMessage: CustomMessage) {
        Log.d(tag, "[onMessage] $customMessage")
        super.onMessage(context, customMessage)
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
        with(ThreadUtils) {
            mainThread {
                MainActivityHolder.currentMainActivity()?.let {
                    it.passerList?.filterIsInstance<PushBridge>()?.firstOrNull()?.notifyMessageCount()
                }
            }
        }

    }

    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        Log.d(tag, "[onNotifyMessageOpened] $message")
        super.onNotifyMessageOpened(context, message)
        // With empty extras only the default handling runs. Failures below are logged.
        if (!TextUtils.isEmpty(message.notificationExtras)) {
            try {
                val pushBean: PushBean = Gson().fromJson(message.notificationExtras, PushBean::class.java)
                // A notification without a redirect gets nothing beyond the SDK's default
                // handling.
                if (TextUtils.isEmpty(pushBean.redirect)) {
                    return
                }
                if(!isAppForeground(context)) {
                    val intent = Intent(context, MainActivity::class.java)
                    intent.action = Intent.ACTION_MAIN
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    // NEW_TASK is required to start an activity from a receiver context. CLEAR_TOP
                    // removes any activities above an existing MainActivity.
                    intent.flags =  Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    intent.putExtra("redirect_url", pushBean.redirect)
                    intent.putExtra("msg_id", pushBean.msg_id)
                    context.startActivity(intent)
                } else {
                    with(ThreadUtils) {
                        mainThread {
                            MainActivityHolder.currentMainActivity()?.let {
                                // The check above guarantees redirect is non-empty here, so the !!
                                // holds.
                                it.passerList?.filterIsInstance<PushBridge>()?.firstOrNull()?.openPage(pushBean.redirect!!, pushBean.msg_id)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Malformed extras JSON thrown by Gson also ends up here and is only logged.
                Log.e(tag, "[onNotifyMessageOpened] failed", e)
            }
        }
    }

    override fun onTagOperatorResult(context: Context?, message: JPushMessage?) {
        super.onTagOperatorResult(context, message)
        // Only the tag operation sent with this sequence number is handled. Unlike the other
        // callbacks, it runs on the receiver's thread rather than through mainThread.
        if (message?.sequence == 3512645) {
            MainActivityHolder.currentMainActivity()?.let {
                it.passerList?.filterIsInstance<AppBridgePasser>()?.firstOrNull()?.addBuildModeTags()
            }
        }
    }
}
