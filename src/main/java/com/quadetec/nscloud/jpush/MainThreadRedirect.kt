package com.quadetec.nscloud.jpush

import com.quadetec.android.base.bean.PushBean
import app.bridge.PushBridge
import app.share.MainActivityHolder
import util.ThreadUtils

internal class MainThreadRedirect(private val bean: PushBean) : (ThreadUtils) -> Unit {

	override fun invoke(pool: ThreadUtils) {
		// The receiver only posts this after checking redirect is non-empty, so the assertion
		// holds for those beans.
		MainActivityHolder.currentMainActivity()?.passerList?.filterIsInstance<PushBridge>()?.firstOrNull()?.openPage(bean.redirect!!, bean.msg_id)
	}
}
