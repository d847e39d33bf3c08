/*
 * Opens in-app pages through ARouter for bridge requests and replies to the caller only when the
 * opened page reports a result. Each call stamps a uid from the current time, registers a listener
 * under it with AnalyticsTracker and passes the uid to the new page, so the page's result reaches
 * the waiting PasserCallback. The optional _transition and passers values are forwarded as given,
 * and unrecognized actions fail with invildAction.
 */
package app.bridge

import analytics.AnalyticsTracker
import app.activity.ActivityStack
import com.quadetec.cx_cross_bridge.CXBridgePasser
import zentarix.BridgeStatus
import zentarix.PasserCallback
import com.alibaba.android.arouter.launcher.ARouter
import android.text.TextUtils

class NavigationPasser : CXBridgePasser() {
    /**
     * Sent with each navigation started from the current activity; it is the same value for every
     * action.
     */
    private val requestCode = 100006
    override fun onBridgeCall(
        action: String,
        data: Map<String, Any?>?,
        ret: PasserCallback
    ) {

        // This is the key under which the listener is registered and which the opened page
        // receives, linking the page's result to this call's ret.
        val uid = System.currentTimeMillis()
        // These are read before the switch, so every branch sees null when data is null or the
        // value is not a String.
        val transition = data?.get("_transition") as? String
        val customPassers = data?.get("passers") as? String
        when (action) {
            "webBrowser" -> {
                // Anything other than a Boolean, including the string "true", counts as false.
                val zoom = data?.get("zoom") as? Boolean ?: false
                // The listener is registered before url and assetKey are checked, which is why the
                // failure path below has to clear it.
                AnalyticsTracker.register(uid, object : AnalyticsTracker.Listener{
                    override fun onResult(result: Map<String, Any>?) {
                        ret.onSuccess("success", result)
                    }
                })
                val url = data?.get("url") as? String
                // isEmpty treats null and "" alike, so a missing url falls through to the assetKey
                // check.
                if (!TextUtils.isEmpty(url)) {
                    ARouter.getInstance().build("/local/webview")
                        .withLong("uid", uid)
                        .withString(
                            "url", data?.get("url") as? String
                        )
                        .withString(
                            "title", data?.get("title") as? String
                        )
                        .withString(
                            "transition", transition
                        )
                        .withString(
                            "final", data?.get("final") as? String
                        )
                        .withString(
                            "originalFile", data?.get("originalFile") as? String
                        )
                        .withBoolean("zoom", zoom)
                        .withString("passers_custom", customPassers)
                        .navigation(ActivityStack.getInstance().currentActivity(), requestCode)
                    // Returning here skips the assetKey branch, so a call that has both url and
                    // assetKey opens the url.
                    return
                }
                val assetKey = data?.get("assetKey") as? String
                // This branch is reached only when url is null or empty. With neither, no page
                // opens: the listener is dropped and the call answered as a failure.
                if (!TextUtils.isEmpty(assetKey)) {
                    // The assetKey page receives neither final nor originalFile; only the url page
                    // carries those.
                    ARouter.getInstance().build("/local/webview")
                        .withLong("uid", uid)
                        .withBoolean("zoom", zoom)
                        .withString(
                            "assetKey", data?.get("assetKey") as? String
                        )
                        .withString(
                            "title", data?.get("title") as? String
                        )
                        .withString(
                            "transition", transition
                        )
                        .withString("passers_custom", customPassers)
                        .navigation(ActivityStack.getInstance().currentActivity(), requestCode)
                } else {
                    AnalyticsTracker.clear(uid)
                    ret.onFailure(BridgeStatus.failure, "failure")
                }
            }

            "qrScaner" -> {
                // Unlike the other actions, this navigates without the current activity or
                // requestCode, passes neither transition nor passers, and registers its listener
                // only after navigation is requested.
                ARouter.getInstance().build("/base/scaner")
                    .withLong("uid", uid)
                    .navigation()

                AnalyticsTracker.register(uid, object : AnalyticsTracker.Listener{
                    override fun onResult(result: Map<String, Any>?) {
                        ret.onSuccess("success", result)
                    }
                })
            }

            "loginPage" -> {
                AnalyticsTracker.register(uid, object : AnalyticsTracker.Listener{
                    override fun onResult(result: Map<String, Any>?) {
                        ret.onSuccess("success", result)
                    }
                })
                // The login route receives only uid, transition and passers; no other data is
                // passed on.
                ARouter.getInstance().build("/flutter/login")
                    .withLong("uid", uid)
                    .withString("transition", transition)
                    .withString("passers_custom", customPassers)
                    .navigation(ActivityStack.getInstance().currentActivity(),requestCode)
            }

            "subEngineEntrance" -> {
                AnalyticsTracker.register(uid, object : AnalyticsTracker.Listener{
                    override fun onResult(result: Map<String, Any>?) {
                        ret.onSuccess("success", result)
                    }
                })
                // Flattens data into alternating key and value strings in the map's iteration
                // order, so {a=1, b=true} becomes [a, 1, b, true]. The list is empty when data is
                // null.
                val stringDatas = ArrayList<String>()
                data?.let{
                    for (entry in data.entries){
                        stringDatas.add(entry.key)
                        // toString on a null value yields "null", so null values arrive as that
                        // text, and the _transition and passers entries are included too.
                        stringDatas.add(entry.value.toString())
                    }
                }
                ARouter.getInstance().build("/flutter/subEngine")
                    .withLong("uid", uid)
                    .withString("transition", transition)
                    .withString("passers_custom", customPassers)
                    .withStringArrayList("args", stringDatas)
                    .navigation(ActivityStack.getInstance().currentActivity(),requestCode)
            }
            else -> ret.onFailure(BridgeStatus.invildAction,"invildAction")
        }

    }

    override fun getPasserName(): String {
        return "navigation"
    }
}
