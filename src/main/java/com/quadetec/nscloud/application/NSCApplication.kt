/*
 * Keeps the process-wide Application singleton, stored in onCreate and read through getInstance,
 * and hands process setup to ProcessLogic.
 */
package com.quadetec.nscloud.application

import android.app.Application
import android.content.pm.PackageManager
import kotlin.system.exitProcess

class NSCApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        ProcessLogic().init(this)
    }

    fun getChannel(): String {
        val info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        // Throws if the manifest meta-data has no "channel" string.
        return info.metaData.getString("channel")!!
    }

    companion object {
        private var instance: NSCApplication? = null
        @Synchronized
        fun getInstance(): NSCApplication {
            // Throws if called before onCreate has stored the instance.
            return instance!!
        }
    }

    fun exitApp() {
        exitProcess(0)
    }
}
