package com.quadetec.nscloud.host

import android.app.Activity
import android.os.Looper
import androidx.startup.InitializationProvider
import app.activity.ActivityStack
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.quadetec.nscloud.activitys.flutter.MainActivity
import com.quadetec.nscloud.activitys.local.splash.NSCSplashActivity
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.BinaryMessenger
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import util.ThreadUtils
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The host's part of a start, as Android would do it around the app (tests and the start example):
 * the manifest's content providers before the app runs, the launcher, the main looper, and the
 * Dart side of a page played through the Flutter stand-in's messenger.
 */
object AppHost {

    /** Starts the app from its launcher and returns the main page once it is up. */
    fun launch(): MainActivity {
        // Robolectric does not create manifest providers: androidx.startup's, as Android would.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.quadetec.nscloud.androidx-startup")
        val splash = Robolectric.buildActivity(NSCSplashActivity::class.java).setup().get()
        idle(10)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity)
            .setup().get()
        awaitPool()
        return main
    }

    /** Runs the main looper for the given time. */
    fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Waits until the single pool thread has run what is queued, then runs the main looper. */
    fun awaitPool() {
        val done = CountDownLatch(1)
        ThreadUtils.singlePool { done.countDown() }
        check(done.await(20, TimeUnit.SECONDS)) { "pool thread did not finish" }
        idle()
    }

    fun messenger(page: FlutterActivity): BinaryMessenger = page.flutterEngine.dartExecutor.binaryMessenger

    /** A Dart call of a passer's action on the page's channel; returns the reply map. */
    @Suppress("UNCHECKED_CAST")
    fun call(page: FlutterActivity, channel: String, passer: String, action: String?, args: Map<String, Any?> = emptyMap()): Map<String, Any?> {
        val map = HashMap(args)
        if (action != null) map["CXZentaRixPasserActionKey"] = action
        return messenger(page).callFromDart(channel, passer, map) as Map<String, Any?>
    }

    /** Undoes the static state a test leaves behind (ARouter and the activity stack live as long as the JVM). */
    fun reset() {
        ActivityStack.getInstance().activities.toList().forEach { ActivityStack.getInstance().unregister(it) }
        LogisticsCenter.suspend()
        for (cls in listOf(ARouter::class.java, Class.forName("com.alibaba.android.arouter.launcher._ARouter"))) {
            cls.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
    }

    fun top(): Activity? = ActivityStack.getInstance().currentActivity()
}
