/*
 * Starts the app as the tests do and prints what came up: the top activity of the app's stack, the
 * Dart entry point and arguments of the main page's engine, and the passer names on its channel.
 * It asserts nothing; a failed start shows as an exception from launch.
 */
package com.quadetec.nscloud.start

import com.quadetec.nscloud.host.AppHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start example (README: start command): Android's part played by Robolectric — it creates
 * NSCApplication, launches NSCSplashActivity and runs the main looper — then prints what came up.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val main = AppHost.launch()
        val engine = main.flutterEngine
        println("top activity: ${AppHost.top()?.javaClass?.name}")
        println("entry point: ${engine.dartExecutor.dartEntrypoint.dartEntrypointFunctionName}")
        println("dart args: ${engine.dartExecutor.dartEntrypointArgs}")
        // If passerList is null, the line prints null.
        println("passers on channel ${main.channelName}: ${main.passerList?.map { it.getPasserName() }}")
    }
}
