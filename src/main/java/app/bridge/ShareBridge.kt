/*
 * Serves the "share" channel by passing title, description and link to WXSDKManager.startToShare
 * and replying with the resulting share state. The two share actions differ only in the final
 * boolean argument: false for shareToWechat and true for shareToWechatCircular. The reply is sent
 * from the share callback, not when the call arrives.
 */
package app.bridge

import com.quadetec.cx_cross_bridge.CXBridgePasser
import com.quadetec.nscloud.manager.WXSDKManager
import com.quadetec.nscloud.manager.WXShareCallBack
import com.quadetec.nscloud.manager.WXShareState
import zentarix.BridgeStatus
import zentarix.PasserCallback

class ShareBridge : CXBridgePasser() {
    override fun getPasserName(): String {
        return "share"
    }

    override fun onBridgeCall(action: String, param: Map<String, Any?>?, callBack: PasserCallback) {
        if (action == "shareToWechat") {
            // Each field is null when missing or not a string, and nulls are forwarded to
            // startToShare unchanged.
            val title = param?.get("title") as? String
            val description = param?.get("description") as? String
            val url = param?.get("link") as? String
            WXSDKManager.startToShare(
                object : WXShareCallBack {
                    override fun shareState(wxShareState: WXShareState?) {
                        // Every state, including null, goes through onSuccess, with the enum name
                        // or null under "state".
                        callBack.onSuccess("success", mapOf("state" to wxShareState?.name))
                    }
                },
                title,
                description,
                url,
                false
            )

        } else if (action == "shareToWechatCircular") {
            val title = param?.get("title") as? String
            val description = param?.get("description") as? String
            val url = param?.get("link") as? String
            WXSDKManager.startToShare(
                object : WXShareCallBack {
                    override fun shareState(wxShareState: WXShareState?) {
                        callBack.onSuccess("success", mapOf("state" to wxShareState?.name))
                    }
                },
                title,
                description,
                url,
                true
            )
        } else {
            callBack.onFailure(BridgeStatus.invildAction, "invildAction")
        }
    }
}
