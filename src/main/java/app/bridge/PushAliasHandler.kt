/*
 * Handles the "push" passer. A "pushAlias" call sets or deletes the JPush alias for the
 * application, and unknown actions fail with invildAction. notifyMessageCount and openPage send
 * calls the other way through callBridge and discard whatever comes back.
 */
package app.bridge

import cn.jpush.android.api.JPushInterface

import com.quadetec.nscloud.application.NSCApplication

import zentarix.BridgeStatus
import com.quadetec.cx_cross_bridge.CXBridgePasser
import zentarix.PasserCallback

class PushAliasHandler : CXBridgePasser() {
    override fun getPasserName(): String = "push"

    override fun onBridgeCall(action: String, map: Map<String, Any?>?, ret: PasserCallback) {
        when (action) {
            "pushAlias" -> {
                // toInt keeps only the low 32 bits of the millisecond time, so the sequence number
                // handed to JPush can be negative.
                val uid = System.currentTimeMillis()
                val accountId = map?.get("account_id") as? String
                // An empty or missing account_id deletes the alias instead of setting it. Success is
                // answered once the alias call is made, on either path.
                if (accountId.isNullOrEmpty()) {
                    // account_id 为空
                    JPushInterface.deleteAlias(NSCApplication.getInstance(), uid.toInt())
                } else {
                    JPushInterface.setAlias(NSCApplication.getInstance(),
                        uid.toInt(),
                        accountId)
                }
                ret.onSuccess("success", null)
            }
            else -> {
                ret.onFailure(BridgeStatus.invildAction, "invildAction")
            }
        }
    }

    fun notifyMessageCount() {
        // 忽略返回结果
        callBridge("notifyMessageCount", null) { turnValue, map -> }
    }

    fun openPage(scheme: String, messageId: String?) {
        // 忽略返回结果
        callBridge("openPage",
            mapOf("scheme" to scheme, "msg_id" to messageId)) { turnValue, map -> }
    }
}
