/*
 * Fans a "notifyEvent" call out to the PublishEventHandler of every NSCFlutterActivity in the
 * activity stack, forwarding action and params through callBridge, and relays the first reply to
 * the caller. Any other action fails with invildAction.
 */
package app.bridge

import zentarix.BridgeStatus
import com.quadetec.cx_cross_bridge.CXBridgePasser
import zentarix.PasserCallback

import app.activity.ActivityStack

import com.quadetec.nscloud.activitys.flutter.common.NSCFlutterActivity

/**
 * 派发事件
 */
class PublishEventHandler : CXBridgePasser() {
    override fun getPasserName(): String = "publishEvent"

    override fun onBridgeCall(action: String, params: Map<String, Any?>?, ret: PasserCallback) {
        if (action == "notifyEvent") {
            // Every NSCFlutterActivity in the stack gets the event; only the first result answers
            // ret, which can be answered once.
            var answered = false
            for (activity in ActivityStack.getInstance().activities) {
                if (activity is NSCFlutterActivity) {
                    // Only the first PublishEventHandler in each page's passer list is used; a
                    // page without one is skipped, and if no page replies, ret stays unanswered.
                    activity.passerList?.filterIsInstance<PublishEventHandler>()?.firstOrNull()?.callBridge(action, params) { turnValue, data ->
                        if (answered) return@callBridge
                        answered = true
                        if (turnValue.isSuccess) {
                            ret.onSuccess("success", data)
                        } else {
                            // A failing reply passes its own code through, with a fixed message.
                            ret.onFailure(turnValue.code, "failure")
                        }
                    }
                }
            }
        } else {
            ret.onFailure(BridgeStatus.invildAction, "invild action")
        }
    }
}
