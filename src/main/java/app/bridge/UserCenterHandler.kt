package app.bridge

import channel.BridgeError
import channel.BridgeHandler
import channel.BridgeResponder

import helper.ActivityHolder

/**
 * 用户中心
 */
class UserCenterHandler : BridgeHandler() {
    override fun getChannelName(): String = "userCenter"

    override fun handle(action: String, map: Map<String, Any?>?, ret: BridgeResponder) {
        // These actions are only checked as valid names, and every one of them is forwarded as is
        // below.
        when (action) {
            "loginToDo" -> {
            }
            "logOut" -> {
            }
            "notifyUserFromMain" -> {
            }
            "updateUser" -> {
            }
            "lost" -> {
            }
            else -> {
                ret.fail(BridgeError.invildAction, "invild action")
                return
            }
        }

        // With no current activity or no handler, a valid action gets no reply.
        ActivityHolder.current()?.userCenterHandler()
            ?.dispatch(action, map) { turnValue, data ->
                if (turnValue.isSuccess()) {
                    ret.success("success", data)
                } else {
                    ret.fail(turnValue.error(), "failure")
                }
            }
    }
}
