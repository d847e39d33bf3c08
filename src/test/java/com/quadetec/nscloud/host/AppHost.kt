/*
 * Plays the platform's part around the app for tests and for the start example. start resets
 * per-process state that the JVM keeps, creates the androidx.startup provider and runs the splash
 * page. It then builds the main page from the splash's start and waits for the background pool.
 * The call helpers send Dart-side method calls through a page's Flutter messenger, and either
 * return the reply map or collect answers that arrive later. reset must follow every test, because
 * the activity stack, FileProvider cache, process lifecycle, tracker and ARouter are all static.
 */
package com.quadetec.nscloud.host

import android.app.Activity
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Looper
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import app.activity.ActivityStack
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.quadetec.nscloud.activitys.flutter.MainActivity
import com.quadetec.nscloud.activitys.local.splash.NSCSplashActivity
import com.quadetec.nscloud.manager.TrackCollectUtils
import io.flutter.embedding.android.FlutterActivity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import util.ThreadUtils
import java.time.Duration
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The host's part of a start, as Android would do it around the app (tests and the start example):
 * the manifest's content providers before the app runs, the launcher, the main looper, and the
 * Dart side of a page played through the Flutter stand-in's messenger.
 */
object AppHost {

    /** Starts the app from its launcher and returns the main page once it is up. */
    fun launch(): MainActivity = start().second.get()

    /** The same start, as a new process: the controllers of the splash screen and the main page. */
    fun start(): Pair<ActivityController<NSCSplashActivity>, ActivityController<MainActivity>> {
        // androidx.startup and the process lifecycle are per process, the JVM outlives a test
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // These are the values a new ProcessLifecycleOwner starts with, so the next started
        // activity counts as the app coming to the foreground again.
        for ((f, v) in mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true))
            ProcessLifecycleOwner::class.java.getDeclaredField(f).apply { isAccessible = true }.set(ProcessLifecycleOwner.get(), v)
        // Robolectric does not create manifest providers: androidx.startup's, as Android would.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.quadetec.nscloud.androidx-startup")
        val splash = Robolectric.buildActivity(NSCSplashActivity::class.java).setup()
        // Ten milliseconds of main-looper time must be enough for the splash page to start the
        // main page, whose intent is read next. A longer splash delay would leave that intent
        // null.
        idle(10)
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash.get()).nextStartedActivity).setup()
        // Lets the work the main page queued on the pool finish, and runs what that work posted
        // back to the looper.
        awaitPool()
        return splash to main
    }

    /** Runs the main looper for the given time. */
    fun idle(millis: Long = 0) {
        // Robolectric's paused looper runs the tasks that fall due within this time; 0 runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Waits up to 8 s for what other threads do, running the main looper between looks. */
    fun waitFor(ok: () -> Boolean) {
        // A wall-clock deadline. check throws IllegalStateException once 8000 ms have passed and
        // ok is still false.
        val end = System.currentTimeMillis() + 8000
        while (!ok()) { check(System.currentTimeMillis() < end); Thread.sleep(20); idle() }
    }

    /** Waits until the single pool thread has run what is queued, then runs the main looper. */
    fun awaitPool() {
        val done = CountDownLatch(1)
        ThreadUtils.singlePool { done.countDown() }
        // After 20 seconds without the countdown, check throws with this message.
        check(done.await(20, TimeUnit.SECONDS)) { "pool thread did not finish" }
        idle()
    }

    fun messenger(page: FlutterActivity): BinaryMessenger = page.flutterEngine.dartExecutor.binaryMessenger

    /** A Dart call of a passer's action on the page's channel; returns the reply map. */
    @Suppress("UNCHECKED_CAST")
    fun call(page: FlutterActivity, channel: String, passer: String, action: String?, args: Map<String, Any?> = emptyMap()): Map<String, Any?> {
        // A copy, so adding the action key leaves the caller's map unchanged. When action is null,
        // the args are sent as they are.
        val map = HashMap(args)
        if (action != null) map["CXZentaRixPasserActionKey"] = action
        // A reply that is not a Map throws ClassCastException here. The key and value types are
        // not checked.
        return messenger(page).callFromDart(channel, passer, map) as Map<String, Any?>
    }

    /** A Dart call answered now or later: its answers (an error or notImplemented as a string) land in the list. */
    fun callLater(page: FlutterActivity, channel: String, passer: String, action: String, args: Map<String, Any?> = emptyMap()): MutableList<Any?> {
        // Synchronized, so an answer appended from another thread does not interleave with the
        // test reading the list.
        val replies = Collections.synchronizedList(mutableListOf<Any?>())
        messenger(page).callFromDart(channel, passer, HashMap(args).apply { put("CXZentaRixPasserActionKey", action) },
            object : MethodChannel.Result {
                override fun success(result: Any?) { replies += result }
                // Only the error code is kept, so a test has to tell an error from a success by
                // the string.
                override fun error(code: String, message: String?, details: Any?) { replies += code }
                override fun notImplemented() { replies += "notImplemented" }
            })
        return replies
    }

    /** WeChat installed as its SDK checks it: com.tencent.mm signed with the certificate the SDK knows. */
    fun installWeChat() {
        // The certificate string is read from the SDK's own private field, so the installed
        // package matches whatever the SDK compares against.
        val sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
            .apply { isAccessible = true }.get(null) as String
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(Signature(sig)) })
    }

    /** Undoes the static state a test leaves behind (ARouter, the activity stack, FileProvider, the process lifecycle, the tracker live as long as the JVM). */
    fun reset() {
        // Copied first, because unregister changes the list being walked.
        ActivityStack.getInstance().activities.toList().forEach { ActivityStack.getInstance().unregister(it) }
        // FileProvider caches the last test's folders
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // the process lifecycle the observers of every app it served, the tracker its held records
        ProcessLifecycleOwner::class.java.getDeclaredField("registry").apply { isAccessible = true }
            .set(ProcessLifecycleOwner.get(), LifecycleRegistry(ProcessLifecycleOwner.get()))
        (TrackCollectUtils::class.java.getDeclaredField("waitTracks").apply { isAccessible = true }.get(TrackCollectUtils) as MutableMap<*, *>).clear()
        // ARouter is shut down and both its public and internal init flags are cleared, so the
        // next start initializes it again instead of skipping init.
        LogisticsCenter.suspend()
        for (cls in listOf(ARouter::class.java, Class.forName("com.alibaba.android.arouter.launcher._ARouter"))) {
            cls.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        }
    }

    fun top(): Activity? = ActivityStack.getInstance().currentActivity()
}
