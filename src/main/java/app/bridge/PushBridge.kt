/*
 * Serves the "push" bridge channel. An incoming pushAlias call queues a JPush alias change on
 * TaskQueue. The bridge can also send clearAlias, notifyMessageCount and openPage calls to the
 * other side, ignoring their replies. Each queued task calls JPush and then stores the queue's
 * done callback in pushListener, so that field holds the callback of the latest task to run.
 */
package app.bridge

import android.text.TextUtils
import cn.jpush.android.api.JPushInterface
import com.quadetec.cx_cross_bridge.CXBridgePasser
import com.quadetec.nscloud.application.NSCApplication
import com.quadetec.nscloud.jpush.TaskQueue
import zentarix.BridgeStatus
import zentarix.PasserCallback

class PushBridge : CXBridgePasser() {

    override fun getPasserName(): String {
        return "push"
    }

    override fun onBridgeCall(action: String, param: Map<String, Any?>?, callBack: PasserCallback) {
        if (action == "pushAlias") {
            // set or delete the JPush alias
            val timestamp = System.currentTimeMillis()
            // A missing key, a non-string value or an empty string all take the deleteAlias
            // branch; only a non-empty string sets the alias.
            val accountId = param?.get("account_id") as? String
            if (TextUtils.isEmpty(accountId)) {
                TaskQueue.enqueue(object : TaskQueue.Task {
                    override fun run(listener: TaskQueue.DoneCallback) {
                        JPushInterface.deleteAlias(
                            NSCApplication.getInstance(), timestamp.toInt()
                        )
                        pushListener = listener
                    }
                })
            } else {
                TaskQueue.enqueue(object : TaskQueue.Task {
                    override fun run(listener: TaskQueue.DoneCallback) {
                        JPushInterface.setAlias(
                            NSCApplication.getInstance(), timestamp.toInt(), accountId
                        )
                        pushListener = listener
                    }
                })
            }
            // Success is reported as soon as the task is queued, before JPush has been called.
            callBack.onSuccess("success", null)
        } else {
            callBack.onFailure(BridgeStatus.invildAction, "invildAction")
        }
    }

    /**
     * The no-op default means calling onComplete before any alias task has run does nothing.
     */
    var pushListener: TaskQueue.DoneCallback = NoopPushListener()

    private class NoopPushListener : TaskQueue.DoneCallback {
        override fun onComplete() {
        }
    }


    fun clearAlias() {
        callBridge(
            "clearAlias", null
        ) { _, _ -> }
    }

    fun notifyMessageCount() {
        callBridge(
            "notifyMessageCount", null
        ) { _, _ -> }
    }

    fun openPage(scheme: String, messageId: String?) {
        callBridge(
            "openPage", mapOf(
                "scheme" to scheme, "msg_id" to messageId
            )
        ) { _, _ -> }
    }
}
