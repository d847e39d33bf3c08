/*
 * Relays the user and message strings of a "loginResult" call to the loginResult callback given at
 * construction, then answers success with no data; any other action fails with invildAction.
 */
package app.bridge

import zentarix.BridgeStatus
import com.quadetec.cx_cross_bridge.CXBridgePasser
import zentarix.PasserCallback

class LoginResultHandler(private val loginResult: (String?, String?) -> Unit) :
    CXBridgePasser() {
    override fun getPasserName(): String {
        return "login"
    }

    override fun onBridgeCall(action: String, map: Map<String, Any?>?, ret: PasserCallback) {
        when (action) {
            "loginResult" -> {
                val user = map?.get("user") as? String
                val message = map?.get("message") as? String
                // The callback runs before the reply, and a value that is missing or not a String
                // arrives as null.
                loginResult(user, message)
                ret.onSuccess("success", null)
            }
            else -> {
                ret.onFailure(BridgeStatus.invildAction, "invildAction")
            }
        }
    }
}
