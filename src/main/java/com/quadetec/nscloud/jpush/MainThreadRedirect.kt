package com.quadetec.nscloud.jpush

import com.quadetec.android.base.bean.PushBean
import thread.MainThreadPool
import holder.ActivityHolder

internal class MainThreadRedirect(private val bean: PushBean) : (MainThreadPool) -> Unit {

	override fun invoke(pool: MainThreadPool) {
		// The receiver only posts this after checking redirect_url is non-empty, so the assertion
		// holds for those beans.
		ActivityHolder.mainActivity()?.notificationPlugin?.openPage(bean.redirect_url!!, bean.msg_id)
	}
}
