/*
 * Serves the "statusBar" channel: setNeedRefresh asks the other side for its status bar state and
 * style and passes them to the StatusBarNotifier.
 */
package app.bridge

import com.quadetec.cx_cross_bridge.CXBridgePasser
import zentarix.BridgeStatus
import zentarix.PasserCallback

class StatusBarBridge(val notifyStatusBar: StatusBarNotifier) : CXBridgePasser() {

    override fun getPasserName(): String {
        return "statusBar"
    }
    /**
     * True while a getStatusBarStyle request is pending, so repeated setNeedRefresh calls in that
     * time send no second request.
     */
    private var needRefresh = false

    override fun onBridgeCall(action: String, param: Map<String, Any?>?, callBack: PasserCallback) {
        if (action == "setNeedRefresh") {
            // The caller is answered first, whatever the later style request returns.
            callBack.onSuccess("success", null)
            if (!needRefresh) {
                needRefresh = true
                // get status bar state, style
                callBridge("getStatusBarStyle", null) { _, refreshParam ->
                    val state = refreshParam?.get("state") as? String
                    val style = refreshParam?.get("style") as? String
                    notifyStatusBar.updateStatusBar(state, style)
                    needRefresh = false
                }
            }
        } else {
            callBack.onFailure(BridgeStatus.invildAction, "failure")
        }
    }
}
