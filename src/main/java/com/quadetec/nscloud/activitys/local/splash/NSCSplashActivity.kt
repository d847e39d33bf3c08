/*
 * Shows the splash layout with an opaque white status bar, then posts a 1 ms delayed task on the
 * main looper that starts MainActivity and finishes this one, so the splash does not stay in the
 * back stack.
 */
package com.quadetec.nscloud.activitys.local.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.quadetec.nscloud.R
import com.quadetec.nscloud.activitys.flutter.MainActivity

/**
 * 启动闪屏页面
 */
class NSCSplashActivity : Activity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val window = window
        // statusBarColor only takes effect while this flag is set and translucency is cleared.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) // 添加关键flag
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = ContextCompat.getColor(this,android.R.color.white)

        // Posting runs the switch after onCreate returns rather than inside it.
        Handler(Looper.getMainLooper()).postDelayed({
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }, 1)
    }
}
