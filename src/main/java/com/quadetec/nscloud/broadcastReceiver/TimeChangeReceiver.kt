/*
 * Forwards system clock changes to the first AppBridgePasser of the current main activity. Other
 * actions are ignored, and so is the case of no activity or passer.
 */
package com.quadetec.nscloud.broadcastReceiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.bridge.AppBridgePasser
import app.share.MainActivityHolder

class TimeChangeReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == Intent.ACTION_TIME_CHANGED) {
            MainActivityHolder.currentMainActivity()?.let {
                it.passerList?.filterIsInstance<AppBridgePasser>()?.firstOrNull()?.notifyDeviceTimeChanged()
            }
        }
    }
}
