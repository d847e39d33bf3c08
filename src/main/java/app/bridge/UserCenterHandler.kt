/*
 * Forwards five user-center actions to the UserCenterBridge of the current NSCFlutterActivity and
 * relays its reply, keeping the success data or the failure code. Any other action fails with
 * invildAction.
 */
package app.bridge

import zentarix.BridgeStatus
import com.quadetec.cx_cross_bridge.CXBridgePasser
import zentarix.PasserCallback

import app.activity.ActivityStack
import com.quadetec.nscloud.activitys.flutter.common.NSCFlutterActivity

/**
 * 用户中心
 */
class UserCenterHandler : CXBridgePasser() {
    override fun getPasserName(): String = "userCenter"

    override fun onBridgeCall(action: String, map: Map<String, Any?>?, ret: PasserCallback) {
        // The empty branches only mark which actions are accepted; each accepted action then
        // reaches the same forwarding below, unchanged.
        when (action) {
            "loginToDo" -> {
            }
            "logOut" -> {
            }
            "notifyUserFromMain" -> {
            }
            "updateUser" -> {
            }
            "lost" -> {
            }
            else -> {
                ret.onFailure(BridgeStatus.invildAction, "invild action")
                return
            }
        }

        (ActivityStack.getInstance().currentActivity() as? NSCFlutterActivity)?.passerList
            ?.filterIsInstance<UserCenterBridge>()?.firstOrNull()
            ?.callBridge(action, map) { turnValue, data ->
                if (turnValue.isSuccess) {
                    ret.onSuccess("success", data)
                } else {
                    ret.onFailure(turnValue.code, "failure")
                }
            }
    }
}
