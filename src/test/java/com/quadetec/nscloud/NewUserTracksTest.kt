package com.quadetec.nscloud

import analytics.TrackStore
import android.content.Context
import com.quadetec.nscloud.host.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Tracks for a user who is not signed in, in a new process: Robolectric shares one sandbox (and so
 * the app's sync managers) between classes of the same configuration; instrumenting
 * UserSyncManager, which changes nothing it does, gives this class a sandbox of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.quadetec.nscloud.manager.UserSyncManager"])
class NewUserTracksTest {

    @After
    fun tearDown() = AppHost.reset()

    @Test
    fun launchTracksHeldUntilTimeAndAnEmptyAccountAreStored() {
        val (splash, ctl) = AppHost.start()
        val main = ctl.get()
        val d = 3600000L
        val now = System.currentTimeMillis()
        AppHost.call(main, "mainPage", "base", "notifyServerTime", mapOf("serverTime" to now + d, "localTime" to now))
        // a suspend record held after the time sync, before the account's
        val t0 = System.currentTimeMillis() + d
        splash.pause().stop()
        ctl.pause().stop()
        AppHost.idle(700)
        AppHost.call(main, "mainPage", "userCenter", "restoredUser")
        val t1 = System.currentTimeMillis() + d
        val app = RuntimeEnvironment.getApplication()
        val usage = app.getSharedPreferences("usage_time_tracker_pref", Context.MODE_PRIVATE)
        AppHost.waitFor { usage.getLong("last_time_start", 0) != 0L && TrackStore.getTrackData(app).size >= 3 }
        val got = AppHost.call(main, "mainPage", "track", "trackCollect")["track"] as List<*>
        val start = got.firstNotNullOf { Regex("time=(\\d+)@@event=1&&event_explain=应用启动").matchEntire(it as String) }
        assertEquals(usage.getLong("last_time_start", 0), start.groupValues[1].toLong())
        assertTrue(got.any { Regex("time=\\d+@@event=3&&event_explain=应用激活").matches(it as String) })
        val suspend = got.firstNotNullOf { Regex("time=(\\d+)@@event=4&&event_explain=应用挂起").matchEntire(it as String) }
        assertTrue(suspend.groupValues[1].toLong() in t0..t1)
    }
}
