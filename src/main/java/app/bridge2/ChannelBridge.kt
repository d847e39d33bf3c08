/*
 * Connects one MethodChannel to a set of named handlers in both directions. Incoming Flutter calls
 * are looked up by method name and must carry an action string in their argument map. They are
 * answered either by the handler through a ResultReplier or by an error map built here. Outgoing
 * calls from handlers go through callMethod, and ResultAdapter turns Flutter's answer into a
 * TurnValue plus the raw map.
 */
package app.bridge2

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Channel桥
 *
 * 通过MethodChannel将调用路由到已注册的桥接处理器。
 */
class ChannelBridge(resource: BridgeResource) {

    private val channel: MethodChannel
    private var passers: Map<String, BridgeHandler>

    /**
     * Handlers are collected and linked to this bridge before the call handler is installed, so no
     * incoming call can reach a handler that is not yet linked.
     */
    init {
        val registry = PasserRegistry()
        resource.registerPassers(registry)
        passers = registry.getPassers()
        passers.values.forEach { it.setBridge(this) }

        channel = MethodChannel(resource.messenger, resource.channelName)
        channel.setMethodCallHandler { call, result ->
            routeCall(call, result)
        }
    }

    private fun routeCall(call: MethodCall, result: MethodChannel.Result) {
        // The method name selects the handler; a name with no registered handler is answered with
        // invildPasser.
        val passer = passers[call.method]
        @Suppress("UNCHECKED_CAST")
        val args = call.arguments as? Map<String, Any?>

        val resultMap = mutableMapOf<String, Any>()

        if (passer != null) {
            // The action is read from the same key that BridgeHandler.dispatch writes. The full
            // argument map, including that key, is passed to handle, and the handler must answer
            // through the replier.
            val action = args?.get("CXZentaRixPasserActionKey") as? String
            if (!action.isNullOrEmpty()) {
                passer.handle(action, args, ResultReplier(result))
                return
            } else {
                resultMap["CXZentaRixPasserBackCodeKey"] =
                    BridgeError.invildAction.ordinal
                resultMap["CXZentaRixMessageKey"] = "无效的意图"
            }
        } else {
            resultMap["CXZentaRixPasserBackCodeKey"] =
                BridgeError.invildPasser.ordinal
            resultMap["CXZentaRixMessageKey"] = "无效的通行者"
        }

        // Only the two error branches reach this line, because the handled branch has already
        // returned.
        result.success(resultMap)
    }

    fun callMethod(
        method: String,
        arguments: Map<String, Any?>?,
        completion: ((TurnValue, Map<String, Any?>?) -> Unit)?
    ) {
        // The completion runs once Flutter answers, through whichever ResultAdapter callback
        // applies.
        channel.invokeMethod(method, arguments, ResultAdapter(completion))
    }

    private class ResultAdapter(
        private val completion: ((TurnValue, Map<String, Any?>?) -> Unit)?
    ) : MethodChannel.Result {

        override fun success(result: Any?) {
            @Suppress("UNCHECKED_CAST")
            val resultMap = result as? Map<String, Any?>
            handleResult(resultMap)
        }

        /**
         * A platform error is recast as a map whose code is failure and whose message is the error
         * message, keeping the raw code and details under their own keys.
         */
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            val resultMap = mutableMapOf<String, Any?>(
                "errorCode" to errorCode
            )
            errorMessage?.let { resultMap["errorMessage"] = it }
            errorDetails?.let { resultMap["errorDetails"] = it }
            resultMap["CXZentaRixPasserBackCodeKey"] =
                BridgeError.failure.ordinal
            resultMap["CXZentaRixMessageKey"] = errorMessage
            handleResult(resultMap)
        }

        override fun notImplemented() {
            val resultMap = mutableMapOf<String, Any>(
                "CXZentaRixPasserBackCodeKey" to BridgeError.invildBridge.ordinal,
                "CXZentaRixMessageKey" to "无效的桥"
            )
            handleResult(resultMap)
        }

        private fun handleResult(result: Map<String, Any?>?) {
            // A missing or non-Int code gives unkown; for example, a reply map holding code 4
            // becomes invildBridge.
            val codeInt = result?.get("CXZentaRixPasserBackCodeKey") as? Int
            val code = toCode(codeInt)
            val message = result?.get("CXZentaRixMessageKey") as? String
            completion?.invoke(TurnValue(code, message), result)
        }

        private fun toCode(codeInt: Int?): BridgeError {
            return when (codeInt) {
                0 -> BridgeError.success
                1 -> BridgeError.failure
                2 -> BridgeError.invildAction
                3 -> BridgeError.invildPasser
                4 -> BridgeError.invildBridge
                else -> BridgeError.unkown
            }
        }
    }

    /**
     * Clearing each handler's bridge makes later dispatch calls report invildBridge instead of
     * reaching this channel.
     */
    fun dispose() {
        passers.values.forEach { it.setBridge(null) }
        channel.setMethodCallHandler(null)
    }
}
