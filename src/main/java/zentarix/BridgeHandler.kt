/*
 * Binds one named Flutter MethodChannel to passers supplied by a BridgeResource. Each incoming
 * call is routed by method name to the matching passer, together with the
 * "CXZentaRixPasserActionKey" action from the argument map. Replies from this handler and from
 * PasserCallbackImpl go back as successful channel results whose map holds a BridgeStatus ordinal
 * and a message. Outgoing calls through callMethod convert Flutter's reply into a BridgeResult.
 * dispose detaches the passers and the channel handler.
 */
package zentarix

import com.quadetec.cx_cross_bridge.CXBridgePasser

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class BridgeHandler(resource: BridgeResource) {

    private val passers: Map<String, CXBridgePasser>
    private val channel: MethodChannel

    init {
        val collector = PasserCollector()
        // The resource fills the collector. When several passers share a name, only the last one
        // collected is kept.
        resource.providePassers(collector)
        passers = collector.passers
        for (passer in passers.values) {
            // Each passer gets a reference to this handler, so it can call into Flutter through
            // callMethod until dispose clears it.
            passer.setBridge(this)
        }
        channel = MethodChannel(resource.messenger, resource.channelName)
        channel.setMethodCallHandler(::onMethodCall)
    }

    private fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        dispatchCall(call, result)
    }

    private fun dispatchCall(call: MethodCall, result: MethodChannel.Result) {
        val passer = passers[call.method]
        // Non-map arguments become null, which makes the action null, and the call is then
        // answered as an invalid action.
        val arg = call.arguments as? Map<String, Any?>
        val passerBack = mutableMapOf<String, Any?>()
        if (passer != null) {
            val action = arg?.get("CXZentaRixPasserActionKey") as? String
            if (action.isNullOrEmpty()) {
                // An unknown passer or an empty action is answered as a normal result carrying the
                // status ordinal, not as a channel error.
                passerBack["CXZentaRixPasserBackCodeKey"] = BridgeStatus.invildAction.ordinal
                passerBack["CXZentaRixMessageKey"] = "无效的意图"
                result.success(passerBack)
            } else {
                // The passer replies through PasserCallbackImpl, which wraps its outcome in the
                // same code and message map.
                passer.onBridgeCall(action, arg, PasserCallbackImpl(result))
            }
        } else {
            passerBack["CXZentaRixPasserBackCodeKey"] = BridgeStatus.invildPasser.ordinal
            passerBack["CXZentaRixMessageKey"] = "无效的通行者"
            result.success(passerBack)
        }
    }

    /**
     * A null callback means Flutter's reply is ignored.
     */
    fun callMethod(method: String, map: Map<String, Any?>?, callback: ((BridgeResult, Map<String, Any?>?) -> Unit)?) {
        channel.invokeMethod(method, map, ResultAdapter(callback))
    }

    fun dispose() {
        for (passer in passers.values) {
            passer.setBridge(null)
        }
        channel.setMethodCallHandler(null)
    }

    private class ResultAdapter(private val callback: ((BridgeResult, Map<String, Any?>?) -> Unit)?) : MethodChannel.Result {

        private fun deliver(result: Map<String, Any?>?) {
            // A missing or non-Int code becomes unkown. For example, a reply map without the code
            // key gives unkown with a null message.
            val code = toCode(result?.get("CXZentaRixPasserBackCodeKey") as? Int);
            val message = result?.get("CXZentaRixMessageKey") as? String
            callback?.invoke(BridgeResult(code, message), result)
        }

        /**
         * The numbers follow the declaration order of BridgeStatus, so they match the ordinals
         * written on the sending side. For example, 4 maps to invildBridge, and unkown's own
         * ordinal 5 falls through to else and still gives unkown.
         */
        private fun toCode(codeInt: Int?): BridgeStatus {
            return when (codeInt) {
                0 -> BridgeStatus.success
                1 -> BridgeStatus.failure
                2 -> BridgeStatus.invildAction
                3 -> BridgeStatus.invildPasser
                4 -> BridgeStatus.invildBridge
                else -> BridgeStatus.unkown
            }
        }

        override fun success(result: Any?) {
            // A reply that is not a map, such as a plain string, becomes null, and the callback
            // then receives unkown.
            deliver(result as? Map<String, Any?>)
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            val data = mutableMapOf<String, Any?>()
            data["errorCode"] = errorCode
            if (errorMessage != null) {
                data["errorMessage"] = errorMessage
            }
            if (errorDetails != null) {
                data["errorDetails"] = errorDetails
            }
            // Any channel error is reported as failure. The original error fields stay in the map
            // that is passed to the callback.
            data["CXZentaRixPasserBackCodeKey"] = BridgeStatus.failure.ordinal
            data["CXZentaRixMessageKey"] = errorMessage
            deliver(data)
        }

        override fun notImplemented() {
            val data = mutableMapOf<String, Any?>()
            // Flutter reported that it has no handler for this method, and that is surfaced as
            // invildBridge.
            data["CXZentaRixPasserBackCodeKey"] = BridgeStatus.invildBridge.ordinal
            data["CXZentaRixMessageKey"] = "无效的桥"
            deliver(data)
        }
    }
}
