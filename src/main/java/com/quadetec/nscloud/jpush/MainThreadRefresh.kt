package com.quadetec.nscloud.jpush

import thread.MainThreadPool
import holder.ActivityHolder

internal object MainThreadRefresh : (MainThreadPool) -> Unit {

	override fun invoke(pool: MainThreadPool) {
		// Does nothing when no main activity or notification plugin is present.
		ActivityHolder.mainActivity()?.notificationPlugin?.notifyMessageCount()
	}
}
