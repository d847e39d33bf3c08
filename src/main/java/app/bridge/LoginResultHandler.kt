package app.bridge

import channel.BridgeError
import channel.BridgeHandler
import channel.BridgeResponder

class LoginResultHandler(private val loginResult: (String?, String?) -> Unit) :
    BridgeHandler() {
    override fun getChannelName(): String {
        return "login"
    }

    /**
     * A missing map or missing fields reach loginResult as nulls, and the call still succeeds.
     */
    override fun handle(action: String, map: Map<String, Any?>?, ret: BridgeResponder) {
        when (action) {
            "loginResult" -> {
                val user = map?.get("user") as? String
                val message = map?.get("message") as? String
                loginResult(user, message)
                ret.success("success", null)
            }
            else -> {
                ret.fail(BridgeError.invildAction, "invildAction")
            }
        }
    }
}
