/*
 * Serves the "temporaryConfig" channel by relaying a notify call to the TemporaryConfigBridge
 * registered on the current main activity. That bridge's success or failure is passed back to the
 * original caller.
 */
package app.bridge

import app.share.MainActivityHolder
import com.quadetec.cx_cross_bridge.CXBridgePasser
import zentarix.BridgeStatus
import zentarix.PasserCallback

class TemporaryConfigBridge : CXBridgePasser() {

    override fun getPasserName(): String {
        return "temporaryConfig"
    }

    override fun onBridgeCall(
        action: String, param: Map<String, Any?>?, callBack: PasserCallback
    ) {
        if (action == "notify") {
            val activity = MainActivityHolder.currentMainActivity()
            // Takes the first TemporaryConfigBridge in the activity's passer list; with no
            // activity or no such bridge, no relay takes place.
            val configBridge = activity?.passerList?.filterIsInstance<TemporaryConfigBridge>()
                ?.firstOrNull()
            configBridge?.callBridge(action, param) { turnValue, result ->
                if (turnValue.isSuccess)
                    callBack.onSuccess("success", result)
                else {
                    callBack.onFailure(turnValue.code, "failure")
                }
            }
        } else {
            callBack.onFailure(BridgeStatus.invildAction, "invild action")
        }
    }
}
