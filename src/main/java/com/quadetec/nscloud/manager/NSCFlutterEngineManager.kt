/*
 * Creates and starts a new Flutter engine per call from one FlutterEngineGroup, running the named
 * entry function of the app's main Dart library with optional string arguments. A single lazily
 * built instance owns the group, so every engine comes from it; no engine is cached or reused.
 */
package com.quadetec.nscloud.manager

import android.content.Context

import com.quadetec.nscloud.application.NSCApplication

import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.embedding.engine.dart.DartExecutor

/**
 * flutter 引擎管理者
 */
class NSCFlutterEngineManager private constructor() {

    /**
     * Built from the application instance on first use of the singleton, so that instance must
     * already exist by then.
     */
    private val engineGroup = FlutterEngineGroup(NSCApplication.getInstance())

    fun flutterEngineWithOutCache(context: Context, entryPoint: String, args: List<String>?): FlutterEngine {
        val dartEntrypoint = DartExecutor.DartEntrypoint(
            FlutterInjector.instance().flutterLoader().findAppBundlePath(), "package:nscloud_tenant/main.dart", entryPoint
        )
        val options = FlutterEngineGroup.Options(context)
        options.setDartEntrypoint(dartEntrypoint)
        options.setDartEntrypointArgs(args)
        return engineGroup.createAndRunEngine(options)!!
    }

    companion object {
        val instance: NSCFlutterEngineManager by lazy {
            NSCFlutterEngineManager()
        }
    }

}
