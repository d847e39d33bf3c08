package app.bridge

import channel.BridgeError
import channel.BridgeHandler
import channel.BridgeResponder

/**
 * 状态栏
 */
class StatusBarHandler(private val notifyStatusBar: StatusBarNotifier) : BridgeHandler() {
    override fun getChannelName(): String = "statusBar"
    private var needRefresh = false
    override fun handle(action: String, params: Map<String, Any?>?, ret: BridgeResponder) {
        when (action) {
            "setNeedRefresh" -> {
                // The caller is acknowledged at once. The style is then fetched on its own.
                ret.success("success", null)
                // While one fetch is pending, further requests are dropped. The flag is cleared
                // only when that fetch answers, so a fetch that never answers blocks all later
                // refreshes.
                if (!needRefresh) {
                    needRefresh = true
                    dispatch("getStatusBarStyle", null) { turnVslue, map ->
                        val status = map?.get("state") as? String
                        val style = map?.get("style") as? String
                        getStatusBarNotifier().setStatusBar(status, style)
                        needRefresh = false
                    }
                }
            }
            else -> {
                ret.fail(BridgeError.invildAction, "failure")
            }
        }
    }

    fun getStatusBarNotifier() = notifyStatusBar
}
