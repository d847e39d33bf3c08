/*
 * Relays the bridge's requests to start or stop back interception to the InterceptBackCallback and
 * answers each with "success". Any other action fails with invildAction. sendBackAction goes the
 * other way, sending a "backAction" call to the other side with no data and no reply handler.
 */
package app.bridge

import com.quadetec.cx_cross_bridge.CXBridgePasser
import zentarix.BridgeStatus
import zentarix.PasserCallback

class InterceptBackPasser(private val interceptCallBack: InterceptBackCallback) :  CXBridgePasser() {
    override fun onBridgeCall(
        action: String,
        data: Map<String, Any?>?,
        ret: PasserCallback
    ) {

        when (action) {
            "interceptBack"->{
                interceptCallBack.interceptBack()
                ret.onSuccess("success",null)
            }
            "cancelInterceptBack"->{
                interceptCallBack.cancelInterceptBack()
                ret.onSuccess("success",null)
            }
            else-> ret.onFailure(BridgeStatus.invildAction,"failure")
        }
    }

    fun sendBackAction() {
        callBridge("backAction",null,null)
    }

    override fun getPasserName(): String {
        return "interceptBack"
    }
}
