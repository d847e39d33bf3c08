package app.bridge

import channel.BridgeError
import channel.BridgeHandler
import channel.BridgeResponder

class HoleDetailHandler(private var holeId: Int) : BridgeHandler() {
    override fun getChannelName(): String {
        return "holeDetail"
    }

    override fun handle(action: String, params: Map<String, Any?>?, ret: BridgeResponder) {
        // Any action other than detailId fails. The id is the one given at construction.
        if (action == "detailId"){
            val param = mapOf("id" to holeId)
            ret.success("Success",param)
        }else{
            ret.fail(BridgeError.invildAction,"failure")
        }

    }
}
