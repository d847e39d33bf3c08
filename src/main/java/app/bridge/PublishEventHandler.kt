package app.bridge

import channel.BridgeError
import channel.BridgeHandler
import channel.BridgeResponder

import manager.NativeActivityManager

import base.BridgeActivity

/**
 * 派发事件
 */
class PublishEventHandler : BridgeHandler() {
    override fun getChannelName(): String = "publishEvent"

    override fun handle(action: String, params: Map<String, Any?>?, ret: BridgeResponder) {
        if (action == "notifyEvent") {
            // Every BridgeActivity in the stack gets the event, and each one's result replies to
            // the same ret, so ret can be answered more than once.
            for (activity in NativeActivityManager.instance.activityStack) {
                if (activity is BridgeActivity) {
                    activity.eventHandler().dispatch(action, params) { turnValue, data ->
                        if (turnValue.isSuccess()) {
                            ret.success("success", data)
                        } else {
                            ret.fail(turnValue.error(), "failure")
                        }
                    }
                }
            }
        } else {
            ret.fail(BridgeError.invildAction, "invild action")
        }
    }
}
