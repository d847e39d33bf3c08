/*
 * Base activity that lays content under a transparent status bar with dark icons, registers itself
 * with ActivityStack on create and unregisters it on destroy, and plays the open and close
 * animations around the held animation. Because onCreate calls the open setResultOk, every
 * subclass returns RESULT_OK unless it overrides that method or sets another result.
 */
package com.quadetec.android.base.activitys

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import com.quadetec.android.base.R

import app.activity.ActivityStack

open class NSCBaseActivity : Activity() {

    open fun setResultOk() {
        setResult(Activity.RESULT_OK)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so that the exit animation applies to this closing transition.
        overridePendingTransition(R.anim.activity_hold, R.anim.activity_close_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.statusBarColor = Color.TRANSPARENT;
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        ActivityStack.getInstance().register(this)
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_hold)
        // 所有PageView都默认返回成功
        setResultOk()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.getInstance().unregister(this)
    }
}
