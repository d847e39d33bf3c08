/*
 * Serves the "subEngine" channel: reportResult hands its string parameters to the
 * SubEnginePasserInterface given at construction, and any other action fails.
 */
package app.bridge

import com.quadetec.cx_cross_bridge.CXBridgePasser
import zentarix.BridgeStatus
import zentarix.PasserCallback

class ReportResultBridge(private val subEnginePasserInterface: SubEnginePasserInterface) : CXBridgePasser() {

    override fun getPasserName(): String {
        return "subEngine"
    }

    override fun onBridgeCall(action: String, param: Map<String, Any?>?, callBack: PasserCallback) {
        if (action == "reportResult") {
            // Non-string and null values are dropped, so {a:"x", b:3} becomes {a:"x"}; a null
            // param map becomes an empty map.
            val stringParam = param?.mapNotNull { (key, value) ->
                if (value is String) key to value else null
            }?.toMap() ?: emptyMap()
            subEnginePasserInterface.onReportResult(stringParam)
        } else {
            callBack.onFailure(BridgeStatus.invildAction, "invildAction")
        }
    }
}
