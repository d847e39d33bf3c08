package app.bridge

import channel.BridgeError
import channel.BridgeHandler
import channel.BridgeResponder

import helper.ActivityHolder

/**
 * 临时通道
 */
class TemporaryConfigHandler : BridgeHandler() {
    override fun getChannelName(): String = "temporaryConfig"

    override fun handle(action: String, map: Map<String, Any?>?, ret: BridgeResponder) {
        if (action == "notify") {
            // With no current activity or no handler, the call gets no reply at all.
            ActivityHolder.current()?.temporaryConfigHandler()
                ?.dispatch(action, map) { turnValue, data ->
                    if (turnValue.isSuccess()) {
                        ret.success("success", data)
                    } else {
                        ret.fail(turnValue.error(), "failure")
                    }
                }
        } else {
            ret.fail(BridgeError.invildAction, "invild action")
        }
    }
}
