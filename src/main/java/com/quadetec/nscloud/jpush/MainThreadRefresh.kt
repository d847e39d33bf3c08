/*
 * Makes the current main activity's first PushBridge refresh its message count, and skips the call
 * if there is no activity or no bridge.
 */
package com.quadetec.nscloud.jpush

import app.bridge.PushBridge
import app.share.MainActivityHolder
import util.ThreadUtils

internal object MainThreadRefresh : (ThreadUtils) -> Unit {

	override fun invoke(pool: ThreadUtils) {
		MainActivityHolder.currentMainActivity()?.passerList?.filterIsInstance<PushBridge>()?.firstOrNull()?.notifyMessageCount()
	}
}
