/*
 * setup must run first: initAsync and postInit read the app it stores, and the lateinit field
 * throws if it is still unset.
 */
package router

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import util.FirstUseChecker

/**
 * ARouter for the app. On first use ARouter scans the app for its routes, which is slow, so that
 * launch initialises it on the pool thread (initAsync); later launches read the stored routes and
 * initialise it at once in setup.
 */
object RouterProvider {
    private lateinit var app: Application

    fun setup(app: Application) {
        this.app = app
        // On first use ARouter stays uninitialised here until initAsync runs.
        if (!FirstUseChecker.isFirstUse(app)) {
            ARouter.init(app)
        }
    }

    fun initAsync() {
        ARouter.init(app)
    }

    /**
     * Records that the first use is over, so the next launch initialises the router in setup.
     */
    fun postInit() {
        FirstUseChecker.setUsed(app)
    }
}
