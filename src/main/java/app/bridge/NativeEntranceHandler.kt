/*
 * Opens native pages through ARouter routes for calls to the "nativeEntrance" passer, and answers
 * later instead of at once. Each call takes the current time in milliseconds as a uid, registers a
 * success reply with AnalyticsTracker under it, and passes the same uid to the opened page as the
 * "uid" extra. Each action that handles the call returns early. Unknown actions fall through to an
 * invildAction failure.
 */
package app.bridge

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter

import app.activity.ActivityStack
import analytics.AnalyticsTracker

import zentarix.BridgeStatus
import com.quadetec.cx_cross_bridge.CXBridgePasser
import zentarix.PasserCallback

class NativeEntranceHandler() : CXBridgePasser() {

    override fun getPasserName(): String {
        return "nativeEntrance"
    }

    override fun onBridgeCall(action: String, map: Map<String, Any?>?, ret: PasserCallback) {
        // A millisecond timestamp, so two calls within the same millisecond share one uid.
        val uid = System.currentTimeMillis()
        when (action) {
            "loginPage" -> {
                AnalyticsTracker.register(uid) { param -> ret.onSuccess("success", param) }
                ARouter.getInstance().build("/flutter/login").withLong("uid", uid)
                    .navigation()
                return
            }
            "qrScaner" -> {
                // This route is navigated from the current activity, and the reply is registered
                // after navigation, the reverse of the order used by the other actions.
                ARouter.getInstance().build("/base/scaner").withLong("uid", uid)
                    .navigation(ActivityStack.getInstance().currentActivity())
                AnalyticsTracker.register(uid) { param -> ret.onSuccess("success", param) }
                return
            }
            "webBrowser" -> {
                // The reply is registered before the page is known. With neither url nor assetKey
                // no page opens: the reply is dropped and the call answered as a failure.
                AnalyticsTracker.register(uid) { param -> ret.onSuccess("success", param) }
                var postcard: Postcard? = null
                // The outerLet label lets the inner return leave only this lambda, with postcard
                // still null.
                map?.let outerLet@{
                    var url = map.get("url") as? String
                    // A non-empty url wins, and assetKey is read only when url is null or empty;
                    // for example {"url": "", "assetKey": "k"} opens the webview with assetKey
                    // "k".
                    if (url.isNullOrEmpty()) {
                        url = map.get("assetKey") as? String
                        if (url.isNullOrEmpty()) {
                            return@outerLet
                        }
                        postcard =
                            ARouter.getInstance().build("/local/webview")
                                .withLong("uid", uid)
                                .withString("assetKey", map.get("assetKey") as? String)
                                .withString("title", map.get("title") as? String)
                    } else {
                        postcard = ARouter.getInstance().build("/local/webview")
                            .withLong("uid", uid)
                            .withString("url", map.get("url") as? String)
                            .withString("title", map.get("title") as? String)
                    }
                }
                if (postcard == null) {
                    // clear is given the same uid registered above, since no page opens with it.
                    AnalyticsTracker.clear(uid)
                    ret.onFailure(BridgeStatus.failure, "failure")
                }
                postcard?.let {
                    it.navigation()
                }
                return
            }
            "holeDetailPage" -> {
                AnalyticsTracker.register(uid) { param -> ret.onSuccess("success", param) }
                ARouter.getInstance().build("/flutter/holedetail").withLong("uid", uid)
                    .withInt("id", map?.get("id") as Int)
                    .navigation()
                return
            }

        }
        ret.onFailure(BridgeStatus.invildAction, "invildAction")

    }
}
