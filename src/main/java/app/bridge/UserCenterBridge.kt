/*
 * Serves the "userCenter" channel: the login, logout and restore actions all pass account_id to
 * UserSyncManager and reply success.
 */
package app.bridge

import com.quadetec.cx_cross_bridge.CXBridgePasser
import com.quadetec.nscloud.manager.UserSyncManager
import zentarix.BridgeStatus
import zentarix.PasserCallback

class UserCenterBridge : CXBridgePasser() {
    override fun getPasserName(): String = "userCenter"

    override fun onBridgeCall(action: String, param: Map<String, Any?>?, callBack: PasserCallback) {
        when (action) {
            "logoutedUser", "restoredUser", "loginedUser" -> {
                val accountId = param?.get("account_id") as? String
                // A missing or non-string account_id is stored as an empty string rather than
                // null.
                UserSyncManager.setAccountId(accountId ?: "")
                callBack.onSuccess("success", null)
            }

            else -> callBack.onFailure(BridgeStatus.invildAction, "invild action")
        }
    }

}
