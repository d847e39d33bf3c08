/*
 * Base class for a named passer that sends actions through a BridgeHandler and receives calls
 * coming back. Subclasses supply the name and handle incoming calls in onBridgeCall. setBridge
 * must be called before callBridge, or the callback gets an invalid-bridge result with null data.
 * Passing null to setBridge detaches the handler again.
 */
package com.quadetec.cx_cross_bridge

import zentarix.BridgeHandler
import zentarix.BridgeResult
import zentarix.BridgeStatus
import zentarix.PasserCallback

abstract class CXBridgePasser {
    private var bridge: BridgeHandler? = null

    abstract fun getPasserName(): String

    abstract fun onBridgeCall(
        action: String,
        params: Map<String, Any?>?,
        callback: PasserCallback
    )

    fun setBridge(bridge: BridgeHandler?) {
        this.bridge = bridge
    }

    fun callBridge(
        action: String,
        params: Map<String, Any?>?,
        callback: ((result: BridgeResult, data: Map<String, Any?>?) -> Unit)?
    ) {
        // Copying into a new map leaves the caller's params untouched, and a null params still
        // yields a map that carries the action key.
        val args = mutableMapOf<String, Any?>()
        params?.let { args.putAll(it) }
        // The action name travels inside the argument map
        args["CXZentaRixPasserActionKey"] = action
        if (bridge != null) {
            bridge?.callMethod(getPasserName(), args, callback)
        } else {
            // With no handler attached, the callback is told at once with null data; a null
            // callback means the failure is dropped without notice.
            callback?.invoke(
                BridgeResult(BridgeStatus.invildBridge, "无效的桥"),
                null
            )
        }
    }
}
