package app.bridge

import com.quadetec.cx_cross_bridge.CXBridgePasser
import zentarix.PasserCallback

/**
 * Only sends the pause and resume events. Nothing received through this passer is acted on.
 */
class LifecyclePasser : CXBridgePasser() {

    /**
     * Sends "paused" with no data. The reply is not used.
     */
    fun sendPaused() {
        callBridge("paused", null) { _, _ ->
            // The response is ignored.
        }
    }

    fun sendResumed() {
        callBridge("resumed", null) { _, _ ->
            // The response is ignored.
        }
    }

    override fun onBridgeCall(
        action: String,
        data: Map<String, Any?>?,
        ret: PasserCallback
    ) {
        // Incoming calls are ignored.
    }

    override fun getPasserName(): String {
        return "lifecycle"
    }
}
