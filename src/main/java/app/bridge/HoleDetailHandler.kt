/*
 * Answers the "holeDetail" passer's "detailId" action with the hole id given at construction, as
 * {"id": holeId}; any other action fails with invildAction.
 */
package app.bridge

import zentarix.BridgeStatus
import com.quadetec.cx_cross_bridge.CXBridgePasser
import zentarix.PasserCallback

class HoleDetailHandler(private var holeId: Int) : CXBridgePasser() {
    override fun getPasserName(): String {
        return "holeDetail"
    }

    override fun onBridgeCall(action: String, params: Map<String, Any?>?, ret: PasserCallback) {
        if (action == "detailId"){
            val param = mapOf("id" to holeId)
            ret.onSuccess("Success",param)
        }else{
            ret.onFailure(BridgeStatus.invildAction,"failure")
        }

    }
}
