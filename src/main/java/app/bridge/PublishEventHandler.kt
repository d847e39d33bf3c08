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
            // Every NSCFlutterActivity in the stack gets the event, and each one's result replies to
            // the same ret, so ret can be answered more than once.
            for (activity in ActivityStack.getInstance().activities) {
                if (activity is NSCFlutterActivity) {
                    activity.passerList?.filterIsInstance<PublishEventHandler>()?.firstOrNull()?.callBridge(action, params) { turnValue, data ->
                        if (turnValue.isSuccess) {
                            ret.onSuccess("success", data)
                        } else {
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
