/*
 * Handles the "login" bridge. A reported login result is passed to the LoginCallback. A WeChat
 * login request is started through WXSDKManager, and its outcome is returned to the caller. Apple
 * login is answered as unsupported, and unknown actions fail with invildAction.
 */
package app.bridge

import com.quadetec.cx_cross_bridge.CXBridgePasser
import com.quadetec.nscloud.manager.WXLoginCallBack
import com.quadetec.nscloud.manager.WXLoginState
import com.quadetec.nscloud.manager.WXSDKManager
import zentarix.BridgeStatus
import zentarix.PasserCallback

class LoginPasser(private val loginCallback: LoginCallback): CXBridgePasser() {

    override fun onBridgeCall(action: String, data: Map<String, Any?>?, ret: PasserCallback) {
        when (action) {
            "loginResult" ->{
                val user = data?.get("user") as? String
                val message = data?.get("message") as? String
                loginCallback.onLoginResult(user, message)
                ret.onSuccess("success",null)
            }
            "requestWeChatLogin"->{
                // The reply is sent only from inside loginState, so the caller waits until the SDK
                // reports back. The state is sent as the enum's name, or as null.
                WXSDKManager.startToWx(object : WXLoginCallBack{
                    override fun loginState(
                        state: WXLoginState?,
                        code: String?,
                        country: String?,
                        lang: String?
                    ) {
                        val map = mapOf(
                            "state" to state?.name,
                            "code" to code,
                            "lang" to lang,
                            "country" to country
                        )
                        ret.onSuccess("success",map)
                    }

                },20000)
            }
            "requestAppleLogin"->{
                // This is reported as a success carrying state "notSupport" rather than as a
                // failure, so callers must check state.
                ret.onSuccess("success", mapOf("state" to "notSupport"))
            }
            else -> {
                ret.onFailure(BridgeStatus.invildAction,"invildAction")
            }
        }
    }

    override fun getPasserName(): String {
        return "login"
    }

}
