/*
 * Runs process start-up. On Android P and later it gives WebView a data directory suffixed with
 * the package name. It then sets up the router, calls JCollectionAuth.setAuth, sets up usage-time
 * tracking, sends a tracking event and registers a process lifecycle observer. A single-pool task
 * then either initialises the router or, depending on first-use and page state, exits the process.
 * The observer forwards whole-app foreground and background changes to the current main activity's
 * LifecyclePasser. The WeChat API handle lives in the companion so that receivers can reach it.
 */
package com.quadetec.nscloud.application

import android.app.Application
import android.os.Build
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.bridge.LifecyclePasser
import cn.jiguang.api.utils.JCollectionAuth
import com.quadetec.nscloud.manager.TrackCollectUtils
import com.quadetec.nscloud.manager.UsageTimeTracker
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import router.RouterProvider
import app.share.MainActivityHolder
import share.PageState
import util.FirstUseChecker
import util.ThreadUtils

class ProcessLogic {
    private lateinit var lifecycle: Lifecycle
    companion object {
        /**
         * Stays null until registerWeChat runs, so every getWxApi caller must handle null.
         */
        private var wxApi: IWXAPI?  = null
        fun getWxApi():IWXAPI?{
            return wxApi
        }
    }
    fun init(application: Application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix(application.packageName)
        }
        ProcessLogic().initSdks(application)
        ProcessLogic().initPool(application)
    }
    private fun initPool(application: Application) {
        with(ThreadUtils) {
            singlePool {
                // On first use the router is initialised on the pool thread. Otherwise the process
                // exits when PageState reports the first page.
                if (FirstUseChecker.isFirstUse(application)){
                    RouterProvider.initAsync()
                    RouterProvider.postInit()
                }else{
                    if (PageState.isFirstPage()){
                        NSCApplication.getInstance().exitApp()
                    }
                }
            }
        }
    }

    private fun initSdks(application: Application) {
        RouterProvider.setup(application)
        JCollectionAuth.setAuth(application, false)
        UsageTimeTracker.init(application)
        UsageTimeTracker.collectLastExitTime()
        TrackCollectUtils.collectTrack("1")
        lifecycle = ProcessLifecycleOwner.get().lifecycle
        lifecycle.addObserver(MyObserver())
    }

    fun registerWeChat(application: Application) {
        wxApi = WXAPIFactory.createWXAPI(application, "YOUR_WECHAT_APP_ID",true)
        wxApi?.registerApp("YOUR_WECHAT_APP_ID")
    }

    private inner class MyObserver: LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_START -> {
                    TrackCollectUtils.collectTrack("3")
                    // ProcessLifecycleOwner events are process-wide, so these fire when the whole
                    // app enters or leaves the foreground. Nothing is sent if there is no main
                    // activity or LifecyclePasser.
                    MainActivityHolder.currentMainActivity()?.let {
                        it.passerList?.filterIsInstance<LifecyclePasser>()?.firstOrNull()?.sendResumed()
                    }
                }
                Lifecycle.Event.ON_STOP -> {
                    UsageTimeTracker.saveUsageTime()
                    TrackCollectUtils.collectTrack("4")
                    MainActivityHolder.currentMainActivity()?.let {
                        it.passerList?.filterIsInstance<LifecyclePasser>()?.firstOrNull()?.sendPaused()
                    }
                }
                else -> {

                }
            }
        }
    }

}
