/*
 * Forwards a "notify" call to the TemporaryConfigBridge of the current NSCFlutterActivity and
 * relays its reply, keeping the data on success and the code on failure. Other actions fail with
 * invildAction.
 */
package app.bridge

import zentarix.BridgeStatus
import com.quadetec.cx_cross_bridge.CXBridgePasser
import zentarix.PasserCallback

import app.activity.ActivityStack
import com.quadetec.nscloud.activitys.flutter.common.NSCFlutterActivity

/**
 * 临时通道
 */
class TemporaryConfigHandler : CXBridgePasser() {
    override fun getPasserName(): String = "temporaryConfig"

    override fun onBridgeCall(action: String, map: Map<String, Any?>?, ret: PasserCallback) {
        if (action == "notify") {
            (ActivityStack.getInstance().currentActivity() as? NSCFlutterActivity)?.passerList
                ?.filterIsInstance<TemporaryConfigBridge>()?.firstOrNull()
                ?.callBridge(action, map) { turnValue, data ->
                    if (turnValue.isSuccess) {
                        ret.onSuccess("success", data)
                    } else {
                        ret.onFailure(turnValue.code, "failure")
                    }
                }
        } else {
            ret.onFailure(BridgeStatus.invildAction, "invild action")
        }
    }
}
