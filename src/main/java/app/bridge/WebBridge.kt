/*
 * Serves the "web" channel one way: incoming calls are ignored, and callWeb sends a WebAction to
 * the other side.
 */
package app.bridge

import com.quadetec.cx_cross_bridge.CXBridgePasser
import zentarix.PasserCallback

class WebBridge : CXBridgePasser() {
    override fun getPasserName(): String {
        return "web"
    }

    override fun onBridgeCall(
        action: String, param: Map<String, Any?>?, callBack: PasserCallback
    ) {
    }

    fun callWeb(
        action: WebAction, param: Map<String, Any?>?, result: (result: Map<String, Any?>?) -> Unit
    ) {
        // The reply status is ignored; only the result map reaches the caller.
        callBridge(action.name, param) { _, ret ->
            result(ret)
        }
    }

}
