/*
 * Work happens on construction: only the application context reaches the Flutter loader, so the
 * activity itself is never passed to it.
 */
package com.quadetec.nscloud.activitys.local.webview

import android.app.Activity

import io.flutter.FlutterInjector

/**
 * Starts the Flutter loader's initialization, so that a Flutter page opened from the web view
 * finds it started.
 */
class FlutterWarmup(activity: Activity) {
    init {
        FlutterInjector.instance().flutterLoader().startInitialization(activity.applicationContext)
    }
}
