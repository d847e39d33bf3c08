/*
 * Serves the "track" channel: trackCollect reads the stored tracking data, returns its string
 * values as a list and then clears the store.
 */
package app.bridge

import analytics.TrackStore
import com.quadetec.cx_cross_bridge.CXBridgePasser
import com.quadetec.nscloud.application.NSCApplication
import zentarix.BridgeStatus
import zentarix.PasserCallback

/**
 * 埋点相关数据收集回传
 */
class TrackCollectBridge : CXBridgePasser() {

    override fun getPasserName(): String {
        return "track"
    }

    override fun onBridgeCall(action: String, param: Map<String, Any?>?, callBack: PasserCallback) {
        if (action == "trackCollect") {
            val trackData = TrackStore.getTrackData(NSCApplication.getInstance())
            if (trackData != null) {
                // Only String values are kept, in the order the map yields them; keys and other
                // values are dropped.
                val valuesArray: MutableList<String> = trackData.values.filterIsInstance<String>().toMutableList()
                // Cleared before replying, so the next call returns only data stored after this
                // one.
                TrackStore.clearTrackData(NSCApplication.getInstance())
                callBack.onSuccess("success", mapOf("track" to valuesArray))
            } else {
                callBack.onFailure(BridgeStatus.failure, "failure")
            }
        } else {
            callBack.onFailure(BridgeStatus.invildAction, "invildAction")
        }
    }
}
