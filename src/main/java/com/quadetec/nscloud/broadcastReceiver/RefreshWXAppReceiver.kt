/*
 * Re-registers the stored WeChat API handle when WeChat broadcasts its refresh action. It does
 * nothing while ProcessLogic has not yet created the handle.
 */
package com.quadetec.nscloud.broadcastReceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.quadetec.nscloud.application.ProcessLogic

class RefreshWXAppReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == "com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP") {
            ProcessLogic.getWxApi()?.registerApp("YOUR_WECHAT_APP_ID")
        }
    }
}
