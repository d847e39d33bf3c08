/*
 * Refreshes the native status bar on request. A "setNeedRefresh" call is answered at once; the
 * page is then asked for its style via callBridge, and the returned "state" and "style" go to the
 * StatusBarNotifier.
 */
package app.bridge

import zentarix.BridgeStatus
import com.quadetec.cx_cross_bridge.CXBridgePasser
import zentarix.PasserCallback

/**
 * 状态栏
 */
class StatusBarHandler(private val notifyStatusBar: StatusBarNotifier) : CXBridgePasser() {
    override fun getPasserName(): String = "statusBar"
    /**
     * True while a getStatusBarStyle request is pending; calls arriving meanwhile are answered but
     * start no second request.
     */
    private var needRefresh = false
    override fun onBridgeCall(action: String, params: Map<String, Any?>?, ret: PasserCallback) {
        when (action) {
            "setNeedRefresh" -> {
                ret.onSuccess("success", null)
                if (!needRefresh) {
                    needRefresh = true
                    callBridge("getStatusBarStyle", null) { turnValue, map ->
                        val status = map?.get("state") as? String
                        val style = map?.get("style") as? String
                        getStatusBarNotifier().updateStatusBar(status, style)
                        needRefresh = false
                    }
                }
            }
            else -> {
                ret.onFailure(BridgeStatus.invildAction, "failure")
            }
        }
    }

    fun getStatusBarNotifier() = notifyStatusBar
}
